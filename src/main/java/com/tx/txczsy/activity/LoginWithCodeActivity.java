/*
 * Signs a user in with a phone number and SMS code, or through one of three third-party account
 * logins, then loads the user's profile and reports the outcome. Clicks start presenter calls, and
 * the presenter answers through the LoginView callbacks below, which chain the next call. The
 * phone path goes check mobile, then either log in or pick a free random username and register,
 * then fetch user info. Every successful path ends in getUserInfo, whose callbacks post a
 * LoginEvent and finish. A one-minute resend limit is kept both by a CountDownTimer and by a
 * timestamp stored in SharedPreferences under startGetCodeTime.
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
 * Description : 验证码登录
 */

public class LoginWithCodeActivity extends BaseActivity implements LoginContract.LoginView {
    /**
     * Created in initData and detached in onDestroy; every server request in this screen goes
     * through it.
     */
    private LoginPresenter mPresenter;
    /**
     * The login helpers are fields so that onResume, onActivityResult and onDestroy can reach the
     * one created by an earlier click; each stays null until its button is used, except the Weixin
     * one, which onResume may also create.
     */
    private WXLoginUtil mWxLoginUtil;
    private SinaLoginUtil mSinaLoginUtil;
    private QQLoginUtil mQqLoginUtil;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_verify_code)
    EditText mEtCode;
    @BindView(R.id.tv_get_verify_code)
    TextView mTvGetCode;//获取验证码
    /**
     * Captured when tv_login is clicked and read again by later callbacks such as
     * showCheckMobileResult and showCheckUsernameResult.
     */
    private String mPhone;
    private String mVerifyCode;

    /**
     * Runs 60 seconds with one-second ticks; for example, 59000 ms remaining shows 59 in the
     * button label.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000 * 1) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Label updates are skipped once the activity is finishing.
            if (!isFinishing())
                mTvGetCode.setText(millisUntilFinished / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            mTvGetCode.setEnabled(true);
            mTvGetCode.setText("获取验证码");
            // Removing the stored time lets the next click pass the one-minute check at once.
            SharedPreferencesUtil.getInstance().remove("startGetCodeTime");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_with_code;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initView() {
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = s.toString();
                // The keyboard hides as soon as the code reaches exactly six characters; any other
                // length leaves it open.
                if (!TextUtils.isEmpty(code) && code.length() == 6) {
                    Utils.hideSoftKeyBroad(LoginWithCodeActivity.this, mEtCode);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void complete() {

    }

    @Override
    public void showError(String resultCode, String errorMsg) {

    }

    @OnClick({R.id.iv_weixin_auth, R.id.iv_weibo_auth, R.id.iv_qq_auth, R.id.tv_get_verify_code, R.id.tv_login, R.id.tv_user_privacy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_verify_code:
                mPhone = mEtPhone.getText().toString().trim();
                // The phone is rejected only when empty or not 11 characters long; the characters
                // themselves are not checked.
                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtils.showToast("请输入手机号");
                    return;
                }
                if (mPhone.length() != 11) {
                    ToastUtils.showToast("手机格式有误");
                    return;
                }
                Utils.requestEditTextFocus(mEtCode);
                // The default of 0 lets the first request pass. Example: stored 10:00:00, click at
                // 10:00:30 gives 30000 < 60000, so the request is refused.
                long startGetCodeTime = SharedPreferencesUtil.getInstance().getLong("startGetCodeTime", 0);
                if ((System.currentTimeMillis() - startGetCodeTime) < 1 * 60 * 1000) {
                    ToastUtils.showToast("一分钟内不能频繁获取短信");
                    return;
                }
                // The button is disabled, the timer started and the time stored before the request
                // is sent, so a request that fails still counts toward the limit.
                mTvGetCode.setEnabled(false);
                countDownTimer.start();
                SharedPreferencesUtil.getInstance().putLong("startGetCodeTime", System.currentTimeMillis());
                mPresenter.getVerifyCode(mPhone);
                break;
            case R.id.tv_login:
                mPhone = mEtPhone.getText().toString().trim();
                mVerifyCode = mEtCode.getText().toString().trim();
                // Only the code's emptiness is checked here; the phone is sent as typed.
                if (TextUtils.isEmpty(mVerifyCode)) {
                    ToastUtils.showToast("请输入手机验证码");
                    return;
                }
                // The progress bar stays up across the chained callbacks and is closed by
                // whichever failure callback fires or by the final user-info callback.
                LoadingUtil.showDefaultProgressBar(this);
                mPresenter.checkMobile(mPhone);
                break;
            case R.id.iv_weixin_auth:
                mWxLoginUtil = new WXLoginUtil(this, "YOUR_WEIXIN_APP_ID");
                // Clearing the stored code first means onResume reacts only to a code that arrives
                // after this request.
                SharedPreferencesUtil.getInstance().remove("wxcode");
                mWxLoginUtil.sendAuthRequest();
                break;
            case R.id.iv_qq_auth:
                mQqLoginUtil = new QQLoginUtil(this, "YOUR_QQ_APP_ID");
                // On success only openId is passed on; the access token from the callback is not
                // used.
                mQqLoginUtil.qqLogin(new WeiXinCallback() {
                    @Override
                    public void onTokenGetSuccess(String access_token, String openId) {
                        thirdLogin("QQ", "YOUR_QQ_APP_ID", openId);
                    }
                });
                break;
            case R.id.iv_weibo_auth:
                mSinaLoginUtil = new SinaLoginUtil(this);
                mSinaLoginUtil.login(new WeiXinCallback() {
                    @Override
                    public void onTokenGetSuccess(String access_token, String openId) {
                        thirdLogin("weibo", "YOUR_WEIBO_APP_KEY", openId);
                    }
                });
                break;
            case R.id.tv_user_privacy:
                startActivity(new Intent(this,UserPrivacyActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty wxcode is removed before the exchange, so a later resume does not run the
        // same code twice.
        String wxCode = SharedPreferencesUtil.getInstance().getString("wxcode", null);
        if (!TextUtils.isEmpty(wxCode)) {
            SharedPreferencesUtil.getInstance().remove("wxcode");
            // The helper can be null here if no Weixin click happened in this instance.
            if (mWxLoginUtil == null) {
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
        // Results are handed to each third-party helper that has been created.
        if (mQqLoginUtil != null) {
            mQqLoginUtil.onActivityResult(requestCode, resultCode, data);
        }
        if (mSinaLoginUtil != null) {
            mSinaLoginUtil.ssoCallBack(requestCode, resultCode, data);
        }
        //去绑定手机
        if ((requestCode == Constants.REQUEST_CODE.TO_BIND_PHONE || requestCode == Constants.REQUEST_CODE.TO_REGISTER) && resultCode == Activity.RESULT_OK) {
            // Returning OK from the bind or register screen resumes the flow at fetching user
            // info, using the access token held by LoginManager.
            LoadingUtil.showDefaultProgressBar(this);
            mPresenter.getUserInfo(LoginManager.getInstance().getAccessToken());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching views after destruction.
        super.onDestroy();
        if (mWxLoginUtil != null) {
            mWxLoginUtil.clear();
        }
        countDownTimer.cancel();
        mPresenter.detachView();
    }

    /**
     * 第三方登录
     */
    private void thirdLogin(String thirdType, String appId, String openId) {
        // The spinner shown here is closed by showThirdAuthFailed, by the bind branch of
        // showThirdAuthResult, or by the user-info callbacks.
        LoadingUtil.showDefaultProgressBar(this);
        mPresenter.thirdAuth(thirdType, openId, appId);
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
        // The token is saved before user info is requested with it.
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
        // When a phone must be bound, thirdType and openId go to BindActivity and the result
        // returns to onActivityResult under TO_BIND_PHONE.
        if (isNeedToBindPhone) {
            LoadingUtil.closeProgressBar();
            Intent intent = new Intent(this, BindActivity.class);
            intent.putExtra("thirdType", thirdType);
            intent.putExtra("openId", openId);
            startActivityForResult(intent, Constants.REQUEST_CODE.TO_BIND_PHONE);
        } else {
            // Otherwise the token and the openId for this thirdType are saved, then user info is
            // fetched.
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
        //小米推送设置UID别名
        MiPushClient.setAlias(this, String.valueOf(userData.getUid()), null);
        // The progress bar is closed and the user data saved before the event is posted.
        returnData(true);
    }

    @Override
    public void showUserInfoFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
        returnData(false);
    }

    @Override
    public void showCheckMobileResult(boolean isExist) {
        // A known mobile logs in with the stored code; an unknown one starts registration with a
        // random username whose length comes from getRandomNumFrom6To12.
        if (isExist) {
            mPresenter.loginWithMobile(mPhone, mVerifyCode);
        } else {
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
        // A taken name triggers another random check, so this repeats until the server reports a
        // free name or the check fails. The free name is registered with one random 6-character
        // value passed for both password arguments.
        if (isExist) {
            int length = StringUtils.getRandomNumFrom6To12();
            String randomUsername = StringUtils.getRandomCharAndNumr(length);
            mPresenter.checkUsername(randomUsername);
        } else {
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
        // Registration ends like a normal login: store the token and username, then fetch user
        // info.
        LoginManager.getInstance().saveUserData(access_token, expires_in);
        LoginManager.getInstance().saveUsername(username);
        mPresenter.getUserInfo(access_token);
    }
    @Override
    public void showRegisterFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("登录失败");
    }
    /**
     * The flag tells listeners whether user info loaded; the screen finishes in both cases.
     */
    private void returnData(boolean isGetUserInfoSuccess) {
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setGetUserInfoSuccess(isGetUserInfoSuccess);
        EventBus.getDefault().post(loginEvent);
        finish();
    }
}
