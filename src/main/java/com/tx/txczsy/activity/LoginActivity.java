/*
 * Signs a user in with a phone number and an SMS verification code, registering the number
 * automatically when it has no account, and also offers WeChat, Weibo and QQ login. Code requests
 * are limited to one per 60 seconds by a start time kept in SharedPreferences and a CountDownTimer
 * that drives the button label. Tapping login checks the number with LoginPresenter.checkMobile.
 * The flow then either logs in with the code, or finds a free random username and registers it.
 * Every successful branch stores a token in LoginManager and ends with getUserInfo, whose
 * callbacks post a LoginEvent and finish the screen.
 */
package com.tx.txczsy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.SharedPreferencesUtil;
import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.commonlibrary.utils.Utils;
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

/**
 * 描述：登录界面
 */
public class LoginActivity extends BaseActivity implements LoginContract.LoginView{

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_verify_code)
    EditText mEtCode;
    @BindView(R.id.tv_get_verify_code)
    TextView mTvGetCode;

    /**
     * Read from the phone field when a code is requested and again when login is tapped, so login
     * uses the number the field holds then.
     */
    private String mPhone;

    /**
     * Trimmed code text, read only when login is tapped and sent by showCheckMobileResult when the
     * number already has an account.
     */
    private String mVerifyCode;

    /**
     * Attached in initData and detached in onDestroy; its results arrive in the show methods
     * below.
     */
    private LoginPresenter mPresenter;

    /**
     * The third-party helpers are created only on their button taps, so onActivityResult forwards
     * results only to those that exist.
     */
    private QQLoginUtil mQqLoginUtil;

    private SinaLoginUtil mSinaLoginUtil;

    private WXLoginUtil mWxLoginUtil;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);

    }

    @Override
    public void initView() {

        // Hides the keyboard when the code field holds exactly six characters; typing a seventh
        // does not trigger it again.
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = s.toString();
                if(!TextUtils.isEmpty(code) && code.length() == 6){
                    Utils.hideSoftKeyBroad(LoginActivity.this, mEtCode);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

    }

    @OnClick({R.id.tv_user_privacy, R.id.tv_login, R.id.tv_get_verify_code, R.id.tv_register,
                    R.id.iv_weixin_auth, R.id.iv_weibo_auth, R.id.iv_qq_auth})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_get_verify_code:
                // Trimmed, then only emptiness and a length of exactly 11 are checked before a
                // code may be requested.
                mPhone = mEtPhone.getText().toString().trim();
                if(TextUtils.isEmpty(mPhone)){
                    ToastUtils.showToast("请输入手机号");
                }else{
                    if(mPhone.length() != 11){
                        ToastUtils.showToast("手机格式有误");
                    }else{
                        Utils.requestEditTextFocus(mEtCode);
                        // The last request time is kept in SharedPreferences, so the limit also
                        // applies to a new instance of this screen. A value of 0, meaning never
                        // set or removed by onFinish, always passes. For example, a request made
                        // 45 s ago gives 45000 < 60000, so the toast is shown and nothing is sent.
                        long startGetCodeTime = SharedPreferencesUtil.getInstance().getLong("startGetCodeTime", 0);
                        if((System.currentTimeMillis() - startGetCodeTime) < 60 * 1000){
                            ToastUtils.showToast("一分钟内不能频繁获取短信");
                        }else{
                            // The button is disabled before the request and re-enabled only by the
                            // timer's onFinish, whether or not sending succeeds.
                            mTvGetCode.setEnabled(false);
                            countDownTimer.start();

                            // The time is recorded before the request is sent, so a failed send
                            // still counts toward the one-minute limit.
                            SharedPreferencesUtil.getInstance().putLong("startGetCodeTime", System.currentTimeMillis());
                            mPresenter.getVerifyCode(mPhone);
                        }
                    }
                }
                break;

            case R.id.tv_login:
                mPhone = mEtPhone.getText().toString().trim();
                // Only the code's emptiness is checked here; the number's format was checked only
                // when a code was requested.
                mVerifyCode = mEtCode.getText().toString().trim();
                if(TextUtils.isEmpty(mVerifyCode)){
                    ToastUtils.showToast("请输入手机验证码");
                }else{
                    //先检查手机号是否已注册
                    LoadingUtil.showDefaultProgressBar(this);
                    // Whether the number exists decides, in showCheckMobileResult, between code
                    // login and automatic registration.
                    mPresenter.checkMobile(mPhone);
                }
                break;

            case R.id.tv_register:
                // Request code TO_REGISTER, handled in onActivityResult together with TO_BIND_PHONE.
                startActivityForResult(new Intent(this, RegisterActivity.class), Constants.REQUEST_CODE.TO_REGISTER);
                break;

            case R.id.tv_user_privacy:
                startActivity(new Intent(this, UserPrivacyActivity.class));
                break;

            case R.id.iv_weixin_auth:
                mWxLoginUtil = new WXLoginUtil(this, "YOUR_WEIXIN_APP_ID");
                // Removing any stored wxcode first keeps onResume from using a code left over from
                // an earlier attempt.
                SharedPreferencesUtil.getInstance().remove("wxcode");
                // The WeChat code is picked up later in onResume from the wxcode preference rather
                // than through a callback here.
                mWxLoginUtil.sendAuthRequest();
                break;

            case R.id.iv_weibo_auth:
                mSinaLoginUtil = new SinaLoginUtil(this);
                mSinaLoginUtil.login(new WeiXinCallback() {
                    @Override
                    public void onTokenGetSuccess(String access_token, String openId) {
                        // Only the platform type, an app identifier and the open id reach
                        // thirdLogin; the access token passed to these callbacks is not used.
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
        // The key is removed before the exchange, so one code is used only once; the helper is
        // created here if no WeChat tap did so in this instance.
        String wxCode = SharedPreferencesUtil.getInstance().getString("wxcode", null);
        if(!TextUtils.isEmpty(wxCode)){
            SharedPreferencesUtil.getInstance().remove("wxcode");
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
        // QQ and Weibo SDK results come through this activity, so they are forwarded whatever the
        // request code.
        if(mQqLoginUtil != null){
            mQqLoginUtil.onActivityResult(requestCode, resultCode, data);
        }
        if(mSinaLoginUtil != null){
            mSinaLoginUtil.ssoCallBack(requestCode, resultCode, data);
        }
        // TO_BIND_PHONE comes back from BindActivity after third-party auth, TO_REGISTER from
        // RegisterActivity. Both expect the token to be in LoginManager already.
        if((requestCode == Constants.REQUEST_CODE.TO_BIND_PHONE || requestCode == Constants.REQUEST_CODE.TO_REGISTER)
                && resultCode == Activity.RESULT_OK){
            LoadingUtil.showDefaultProgressBar(this);
            // The token is taken from LoginManager rather than from the result intent.
            mPresenter.getUserInfo(LoginManager.getInstance().getAccessToken());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mWxLoginUtil != null){
            mWxLoginUtil.clear();
        }
        // Cancelling stops onTick from touching the label. onFinish does not run, so the stored
        // start time remains and a new instance still enforces the rest of the minute.
        countDownTimer.cancel();
        mPresenter.detachView();
    }

    /**
     * thirdAuth takes openId before appId, the reverse of this method's parameter order.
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
        // The progress bar from the login tap stays open until a getUserInfo callback closes it.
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

        // The uid is turned into a string to serve as the push alias, so uid 1024 becomes "1024".
        MiPushClient.setAlias(this, String.valueOf(userData.getUid()), null);//设置推送别名

        returnData(true);
    }

    @Override
    public void showUserInfoFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);

        // Even a failed user-info load finishes the screen, with the failure carried in the posted
        // event.
        returnData(false);
    }

    @Override
    public void showCheckMobileResult(boolean isExist) {
        if(isExist){
            // Known number: logs in with the captured phone and code.
            mPresenter.loginWithMobile(mPhone, mVerifyCode);
        }else{
            // Unknown number: starts automatic registration by checking a random username whose
            // length comes from getRandomNumFrom6To12.
            int length = StringUtils.getRandomNumFrom6To12();
            String username = StringUtils.getRandomCharAndNumr(length);
            mPresenter.checkUsername(username);
        }
    }

    @Override
    public void showCheckMobileFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showCheckUsernameResult(boolean isExist, String username) {
        // Retries with a fresh random name until one is reported free, so the chain ends only in
        // register or a failure callback.
        if(isExist){
            int length = StringUtils.getRandomNumFrom6To12();
            String randomUsername = StringUtils.getRandomCharAndNumr(length);
            mPresenter.checkUsername(randomUsername);
        }else{
            // A random six-character string is passed as both password arguments and is never
            // shown here; mPhone ties the new account to the number.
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
        // Saves the token and the generated username, then loads user info like the login path.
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
        // No fromSelf flag is set, so a Login2Activity subscribed to LoginEvent treats this as a
        // login done elsewhere and finishes. This activity does not register on EventBus itself.
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setGetUserInfoSuccess(isGetUserInfoSuccess);
        EventBus.getDefault().post(loginEvent);
        finish();
    }

    /**
     * Sixty seconds with one-second ticks, matching the 60 000 ms limit in onClick; it is created
     * with the activity, so a single timer serves every request in this instance.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60*1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if(!isFinishing()){
                // Shows whole seconds left, so 42 300 ms remaining displays 42; the isFinishing
                // check keeps the label from being updated while the activity closes.
                mTvGetCode.setText(millisUntilFinished/1000 + "秒后可重发");
            }
        }

        @Override
        public void onFinish() {
            // Re-enables the button and removes the stored start time, so the next tap is not
            // throttled.
            mTvGetCode.setEnabled(true);
            mTvGetCode.setText("获取验证码");
            SharedPreferencesUtil.getInstance().remove("startGetCodeTime");
        }
    };

}
