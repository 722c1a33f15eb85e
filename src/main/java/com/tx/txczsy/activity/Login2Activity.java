/*
 * Signs a user in with a phone number and password, or through WeChat, Weibo or QQ, and finishes
 * once the account's user info is loaded. Every successful path stores a token in LoginManager and
 * then calls LoginPresenter.getUserInfo. The token comes either from a presenter callback or from
 * a BindActivity or RegisterActivity result. showUserInfoResult or showUserInfoFailed then calls
 * returnData, which posts a LoginEvent and finishes. A progress bar is opened before each
 * asynchronous request and closed by the callback that ends the chain. The presenter is attached
 * in initData, and the activity stays on EventBus until onDestroy so that a login completed on
 * another screen also closes it.
 */
package com.tx.txczsy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.SharedPreferencesUtil;
import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.mysharelib.interfaces.WeiXinCallback;
import com.dh.mysharelib.utils.QQLoginUtil;
import com.dh.mysharelib.utils.SinaLoginUtil;
import com.dh.mysharelib.utils.WXLoginUtil;
import com.tx.loginmodule.bean.UserData;
import com.tx.loginmodule.manager.LoginManager;
import com.tx.txczsy.Constants;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.LoginEvent;
import com.tx.txczsy.presenter.LoginContract;
import com.tx.txczsy.presenter.LoginPresenter;
import com.tx.txczsy.utils.StringUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the LoginView callbacks that LoginPresenter invokes; each success callback continues
 * the chain, and every failure callback except showVerifyCodeFailed closes the progress bar before
 * showing a toast.
 */
public class Login2Activity extends BaseActivity implements LoginContract.LoginView{

    @BindView(R.id.et_phone)
    EditText mEtPhone;

    @BindView(R.id.et_password)
    EditText mEtPassword;

    /**
     * Set by the tv_login tap and read later in showCheckMobileResult, which sends it with
     * mPassword to loginWithMobilePassword once the number is known to exist.
     */
    private String mPhone;

    private String mPassword;

    private LoginPresenter mPresenter;

    /**
     * The third-party helpers are created only when their button is tapped, which is why
     * onActivityResult checks them for null before forwarding results.
     */
    private QQLoginUtil mQqLoginUtil;

    private SinaLoginUtil mSinaLoginUtil;

    /**
     * Also created in onResume when a WeChat code arrives and no helper exists yet; onDestroy
     * calls clear on it.
     */
    private WXLoginUtil mWxLoginUtil;

    /**
     * Read from the "from" extra and 0 when absent. Only LOGIN_SUCCESS_TO_MY_INFO changes behaviour: returnData
     * and loginSuccess then open MyInfoActivity before finishing.
     */
    private int mFrom;//2：我的资料

    @Override
    public int getLayoutId() {
        return R.layout.activity_login2;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPresenter = new LoginPresenter();
        // Attached here, before any click can reach the presenter; onDestroy detaches it.
        mPresenter.attachView(this);

        // Registered so loginSuccess receives LoginEvents posted by other screens; this activity's
        // own posts reach it too and are filtered by the fromSelf flag.
        EventBus.getDefault().register(this);

        mFrom = getIntent().getIntExtra("from", 0);
    }

    @Override
    public void initView() {
        // mTvRightTitle is the header's right-hand label from BaseActivity; its
        // layout_header_right container is the click target that opens registration.
        mTvRightTitle.setText("注册");
        mTvRightTitle.setTextColor(getResources().getColor(R.color.c_a3d4ed));
        mTvRightTitle.setTextSize(14);
    }

    @OnClick({R.id.tv_login, R.id.tv_forget_password, R.id.tv_verify_code_login, R.id.tv_user_privacy, R.id.layout_header_right,
                    R.id.iv_weixin_auth, R.id.iv_weibo_auth, R.id.iv_qq_auth})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.layout_header_right:
                // Request code TO_REGISTER. A RESULT_OK from it is handled in onActivityResult like a
                // finished login.
                startActivityForResult(new Intent(this, RegisterActivity.class), Constants.REQUEST_CODE.TO_REGISTER);
                break;

            case R.id.tv_login:
                // Trimmed before validation, and only emptiness and a length of exactly 11 are
                // checked, so a 10-character entry gets the format toast.
                mPhone = mEtPhone.getText().toString().trim();
                if(TextUtils.isEmpty(mPhone)){
                    ToastUtils.showToast("请输入手机号");
                }else if(mPhone.length() != 11){
                    ToastUtils.showToast("手机格式有误");
                }else{
                    // The password is not trimmed, so leading or trailing spaces stay part of it.
                    mPassword = mEtPassword.getText().toString();
                    if(TextUtils.isEmpty(mPassword)){
                        ToastUtils.showToast("请输入密码");
                    }else{
                        // The spinner stays open through checkMobile, the login request and
                        // getUserInfo, and is closed by whichever callback ends that chain.
                        LoadingUtil.showDefaultProgressBar(this);
                        mPresenter.checkMobile(mPhone);
                    }
                }
                break;

            case R.id.tv_forget_password:
                Intent intent = new Intent(this, BindActivity.class);
                // from = FROM_RESET_PASSWORD with request code TO_BIND_PHONE2. Its result carries a
                // token and expiry, which onActivityResult saves before loading user info.
                intent.putExtra("from", Constants.FROM_RESET_PASSWORD);
                startActivityForResult(intent, Constants.REQUEST_CODE.TO_BIND_PHONE2);
                break;

            case R.id.tv_verify_code_login:
                startActivity(new Intent(this, LoginWithCodeActivity.class));
                break;

            case R.id.tv_user_privacy:
                startActivity(new Intent(this, UserPrivacyActivity.class));
                break;

            case R.id.iv_weixin_auth:
                // Removing any stored wxcode first keeps onResume from acting on a code left over
                // from an earlier attempt.
                mWxLoginUtil = new WXLoginUtil(this, "YOUR_WEIXIN_APP_ID");
                SharedPreferencesUtil.getInstance().remove("wxcode");
                // No callback is passed here; the WeChat code is read back in onResume from the
                // wxcode preference.
                mWxLoginUtil.sendAuthRequest();
                break;

            case R.id.iv_weibo_auth:
                mSinaLoginUtil = new SinaLoginUtil(this);
                mSinaLoginUtil.login(new WeiXinCallback() {
                    @Override
                    public void onTokenGetSuccess(String access_token, String openId) {
                        // Both the Weibo and QQ callbacks pass only the platform type, an app
                        // identifier and the open id to thirdLogin; the access token they receive
                        // is not used.
                        thirdLogin("weibo", "YOUR_WEIBO_APP_KEY", openId);
                    }
                });
                break;

            case R.id.iv_qq_auth:
                mQqLoginUtil = new QQLoginUtil(this, "YOUR_QQ_APP_ID");
                mQqLoginUtil.qqLogin(new WeiXinCallback() {
                    @Override
                    public void onTokenGetSuccess(String access_token, String openId) {
                        thirdLogin("QQ", "YOUR_QQ_APP_ID", openId);
                    }
                });
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the WeChat app. The key is removed
        // before the exchange, so one code is used only once even if onResume runs again.
        String wxCode = SharedPreferencesUtil.getInstance().getString("wxcode", null);
        if(!TextUtils.isEmpty(wxCode)){
            SharedPreferencesUtil.getInstance().remove("wxcode");
            // Covers a resume in which this instance never created the helper through the WeChat
            // tap.
            if(mWxLoginUtil == null){
                mWxLoginUtil = new WXLoginUtil(this, "YOUR_WEIXIN_APP_ID");
            }
            mWxLoginUtil.getAccessToken2Login("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET", wxCode, new WeiXinCallback() {
                @Override
                public void onTokenGetSuccess(String access_token, String openId) {
                    thirdLogin("weixin", "YOUR_WEIXIN_APP_ID", openId);
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ and Weibo SDK results arrive through this activity, so they are forwarded first,
        // whatever the request code.
        if(mQqLoginUtil != null){
            mQqLoginUtil.onActivityResult(requestCode, resultCode, data);
        }
        if(mSinaLoginUtil != null){
            mSinaLoginUtil.ssoCallBack(requestCode, resultCode, data);
        }
        // No token travels in the result for these two codes; it is read from LoginManager, so it
        // must be stored there before those screens return RESULT_OK.
        if((requestCode == Constants.REQUEST_CODE.TO_BIND_PHONE || requestCode == Constants.REQUEST_CODE.TO_REGISTER)
                && resultCode == Activity.RESULT_OK){
            LoadingUtil.showDefaultProgressBar(this);
            mPresenter.getUserInfo(LoginManager.getInstance().getAccessToken());
        }else if(requestCode == Constants.REQUEST_CODE.TO_BIND_PHONE2 && resultCode == Activity.RESULT_OK){
            if(data != null){
                String access_token = data.getStringExtra(Constants.KEY.ACCESS_TOKEN);
                // A missing expiry extra becomes 0. A null data intent skips the login and opens
                // no progress bar.
                long expires_in = data.getLongExtra(Constants.KEY.EXPIRE_IN, 0);

                LoadingUtil.showProgressBar(this, "登录中，请稍候...", true);
                LoginManager.getInstance().saveUserData(access_token, expires_in);
                mPresenter.getUserInfo(access_token);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WeChat helper; the EventBus unregister and detachView undo what initData
        // set up.
        if(mWxLoginUtil != null){
            mWxLoginUtil.clear();
        }
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
    }

    /**
     * Used by the three platform callbacks; note that thirdAuth takes openId before appId, the
     * reverse of this method's parameter order.
     */
    private void thirdLogin(String thirdType, String appId, String openId){
        LoadingUtil.showDefaultProgressBar(this);
        mPresenter.thirdAuth(thirdType, openId, appId);
    }

    @Override
    public void showError(String resultCode, String errorMsg) {

    }

    @Override
    public void complete() {

    }

    @Override
    public void showVerifyCodeResult() {
        ToastUtils.showToast("验证码发送成功");
    }

    @Override
    public void showVerifyCodeFailed(int code, String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showLoginResult(String access_token, long expires_in) {
        // The spinner opened in onClick stays up here; the getUserInfo callbacks close it.
        LoginManager.getInstance().saveUserData(access_token, expires_in);

        mPresenter.getUserInfo(access_token);
    }

    @Override
    public void showLoginFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showThirdAuthResult(boolean isNeedToBindPhone, String thirdType, String openId, String access_token, long expires_in) {
        // When a phone must be bound, the flow moves to BindActivity under request code TO_BIND_PHONE.
        // Otherwise the token and open id are stored first, because getUserInfo needs them.
        if(isNeedToBindPhone){
            LoadingUtil.closeProgressBar();
            Intent intent = new Intent(this, BindActivity.class);
            intent.putExtra("thirdType", thirdType);
            intent.putExtra("openId", openId);
            startActivityForResult(intent, Constants.REQUEST_CODE.TO_BIND_PHONE);
        }else{
            LoginManager.getInstance().saveUserData(access_token, expires_in);
            LoginManager.getInstance().saveThirdOpenId(thirdType, openId);

            mPresenter.getUserInfo(access_token);
        }
    }

    @Override
    public void showThirdAuthFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("登录失败");
    }

    @Override
    public void showUserInfoResult(UserData userData) {
        LoadingUtil.closeProgressBar();
        LoginManager.getInstance().saveUserData(userData);

        // The push alias is the numeric uid as text, so uid 1024 becomes "1024".
        MiPushClient.setAlias(this, String.valueOf(userData.getUid()), null);//设置推送别名

        returnData(true);
    }

    @Override
    public void showUserInfoFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);

        // A failed user-info load still ends the screen, with the failure carried in the posted
        // event.
        returnData(false);
    }

    @Override
    public void showCheckMobileResult(boolean isExist) {
        if(isExist){
            // Uses the values captured in onClick, so edits made while the check runs do not
            // change what is sent.
            mPresenter.loginWithMobilePassword(mPhone, mPassword, "mobile");
        }else{
            LoadingUtil.closeProgressBar();
            ToastUtils.showToast("该帐号不存在");
        }
    }

    @Override
    public void showCheckMobileFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showCheckUsernameResult(boolean isExist, String username) {
        // Keeps calling checkUsername with a fresh random name, whose length comes from
        // getRandomNumFrom6To12, until one is reported free. That name is then registered with one
        // random six-character string passed as both password arguments, plus the phone in mPhone.
        if(isExist){
            int length = StringUtils.getRandomNumFrom6To12();
            String randomUsername = StringUtils.getRandomCharAndNumr(length);
            mPresenter.checkUsername(randomUsername);
        }else{
            String pwd = StringUtils.getRandomCharAndNumr(6);
            mPresenter.register(username, pwd, pwd, 1, mPhone);
        }
    }

    @Override
    public void showCheckUsernameFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showRegisterResult(String username, String access_token, long expires_in) {
        // Stores the token and the generated username before loading user info, the same way the
        // login path does.
        LoginManager.getInstance().saveUserData(access_token, expires_in);
        LoginManager.getInstance().saveUsername(username);
        mPresenter.getUserInfo(access_token);
    }

    @Override
    public void showRegisterFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("登录失败");
    }

    private void returnData(boolean isGetUserInfoSuccess){
        // returnData and loginSuccess apply the same rule: for this origin, MyInfoActivity is
        // opened before finishing.
        if(mFrom == Constants.LOGIN_SUCCESS_TO_MY_INFO){
            startActivity(new Intent(this, MyInfoActivity.class));
        }

        LoginEvent loginEvent = new LoginEvent();
        //告诉该event是由当前activity发出的，不需要再次执行自己
        loginEvent.setFromSelf(true);
        loginEvent.setGetUserInfoSuccess(isGetUserInfoSuccess);
        // This activity is itself subscribed, so loginSuccess also receives this event; the
        // fromSelf flag stops it from opening MyInfoActivity and finishing a second time.
        EventBus.getDefault().post(loginEvent);
        finish();
    }


    /**
     * Delivered on the main thread because it starts an activity and finishes. Events from other
     * login screens close this one, following the same MyInfoActivity rule as returnData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginEvent loginEvent){
        if(!loginEvent.isFromSelf()){
            if(mFrom == Constants.LOGIN_SUCCESS_TO_MY_INFO){
                startActivity(new Intent(this, MyInfoActivity.class));
            }
            finish();
        }
    }

}
