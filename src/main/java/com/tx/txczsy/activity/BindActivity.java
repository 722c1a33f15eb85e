/*
 * Verifies a phone number by SMS code and then links a third-party account (thirdType plus openId)
 * to the phone account. When from equals FROM_RESET_PASSWORD, it instead logs the phone in and
 * opens password reset. The bind button calls checkMobile. If the number exists, loginWithMobile
 * leads to showLoginResult. If the number is new and the screen is not in reset mode, random
 * usernames are checked until one is free, the account is registered, and bind runs.
 * showBindResult stores the openId and returns RESULT_OK. The progress bar shown when bind is
 * tapped is closed by the callbacks that end the chain, whether it succeeds or fails.
 */
package com.tx.txczsy.activity;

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
import com.dh.commonlibrary.utils.UIViewUtil;
import com.dh.commonlibrary.utils.Utils;
import com.tx.loginmodule.manager.LoginManager;
import com.tx.txczsy.Constants;
import com.tx.txczsy.R;
import com.tx.txczsy.presenter.BindContract;
import com.tx.txczsy.presenter.BindPresenter;
import com.tx.txczsy.utils.StringUtils;

/**
 * 绑定手机帐号页面，from为1时用于找回密码
 */
public class BindActivity extends BaseActivity implements BindContract.BindView{

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_verify_code)
    EditText mEtCode;
    @BindView(R.id.tv_get_verify_code)
    TextView mTvGetCode;
    @BindView(R.id.tv1)
    TextView mTv1;
    @BindView(R.id.tv_bind)
    TextView mTvBind;

    /**
     * mPhone is read from the phone field when the code button or the bind button is tapped, so
     * binding uses the number the field holds then.
     */
    private String mPhone;
    private String mVerifyCode;
    private String mOpenId;
    private String mThirdType;
    /**
     * Set to 0 when the intent has no "from" extra; only FROM_RESET_PASSWORD changes the screen's
     * behaviour.
     */
    private int mFrom;

    private BindPresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPresenter = new BindPresenter();
        mPresenter.attachView(this);
        mThirdType = getIntent().getStringExtra("thirdType");
        mOpenId = getIntent().getStringExtra("openId");
        mFrom = getIntent().getIntExtra("from", 0);
    }

    @Override
    public void initView() {
        if (mFrom == Constants.FROM_RESET_PASSWORD) {
            mTvBind.setBackgroundResource(R.mipmap.icon_login);
            mTvTitle.setText("找回密码");
        }
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = s.toString();
                // Hides the keyboard once the code reaches 6 characters.
                if (!TextUtils.isEmpty(code) && code.length() == 6) {
                    Utils.hideSoftKeyBroad(BindActivity.this, mEtCode);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // thirdType is matched case-sensitively. Any other value, including null, hides both the
        // hint and mTv1.
        if ("weixin".equals(mThirdType)) {
            mTvHint.setText(getString(R.string.s_bind_hint, "微信", "微信"));
        } else if ("weibo".equals(mThirdType)) {
            mTvHint.setText(getString(R.string.s_bind_hint, "微博", "微博"));
        } else if ("QQ".equals(mThirdType)) {
            mTvHint.setText(getString(R.string.s_bind_hint, "QQ", "QQ"));
        } else {
            UIViewUtil.gone(mTvHint, mTv1);
        }
    }

    @OnClick({R.id.tv_get_verify_code, R.id.tv_bind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_verify_code:
                mPhone = mEtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtils.showToast("请输入手机号");
                } else if (mPhone.length() != 11) {
                    ToastUtils.showToast("手机格式有误");
                } else {
                    Utils.requestEditTextFocus(mEtCode);
                    // The start time is kept in shared preferences, so the limit still applies
                    // after leaving and reopening the screen. For example, a value stored at time
                    // t blocks a tap at t+45000, because 45000 < 60000.
                    long time = SharedPreferencesUtil.getInstance().getLong("startGetCodeTime", 0);
                    if (System.currentTimeMillis() - time < 60000) {
                        ToastUtils.showToast("一分钟内不能频繁获取短信");
                        return;
                    }
                    // The button stays disabled until the countdown's onFinish enables it again.
                    mTvGetCode.setEnabled(false);
                    countDownTimer.start();
                    // The start time is stored before the request, so a failed send still counts
                    // toward the one-minute limit.
                    SharedPreferencesUtil.getInstance().putLong("startGetCodeTime", System.currentTimeMillis());
                    mPresenter.getVerifyCode(mPhone);
                }
                break;
            case R.id.tv_bind:
                mPhone = mEtPhone.getText().toString().trim();
                mVerifyCode = mEtCode.getText().toString().trim();
                // The phone number is not checked again here; only an empty code is rejected
                // before checkMobile.
                if (TextUtils.isEmpty(mVerifyCode)) {
                    ToastUtils.showToast("请输入手机验证码");
                } else {
                    LoadingUtil.showDefaultProgressBar(this);
                    mPresenter.checkMobile(mPhone);
                }
                break;
        }
    }

    /**
     * Counts down 60 s in 1 s ticks. The label uses floor division, so 59999 ms shows 59.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (!isFinishing()) {
                mTvGetCode.setText(millisUntilFinished/1000 + "秒后可重发");
            }
        }

        @Override
        public void onFinish() {
            mTvGetCode.setEnabled(true);
            mTvGetCode.setText("获取验证码");
            // Removing the key lifts the one-minute limit as soon as the countdown ends.
            SharedPreferencesUtil.getInstance().remove("startGetCodeTime");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling means onFinish does not run, so the saved start time remains and the
        // one-minute check still applies when the screen reopens.
        countDownTimer.cancel();
        mPresenter.detachView();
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
        if (mFrom == Constants.FROM_RESET_PASSWORD) {
            LoadingUtil.closeProgressBar();
            Intent intent = new Intent(this, PasswordResetActivity.class);
            intent.putExtra(Constants.KEY.ACCESS_TOKEN, access_token);
            intent.putExtra(Constants.KEY.EXPIRE_IN, expires_in);
            // The request code must match the check in onActivityResult.
            startActivityForResult(intent, Constants.REQUEST_CODE.TO_PASSWORD_RESET);
        } else {
            // The app id is chosen from thirdType and stays empty when no type matches.
            String appId = "";
            if ("QQ".equals(mThirdType)) {
                appId = "YOUR_QQ_APP_ID";
            } else if ("weibo".equals(mThirdType)) {
                appId = "YOUR_WEIBO_APP_ID";
            } else if ("weixin".equals(mThirdType)) {
                appId = "YOUR_WECHAT_APP_ID";
            }
            // The login token is saved before bind is sent with that same token.
            LoginManager.getInstance().saveUserData(access_token, expires_in);
            mPresenter.bind(appId, mOpenId, access_token);
        }
    }

    @Override
    public void showLoginFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showBindResult(String openId, String access_token) {
        LoginManager.getInstance().saveThirdOpenId(mThirdType, openId);
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("绑定成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showBindFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("绑定失败");
    }

    @Override
    public void showCheckMobileResult(boolean isExist) {
        if (isExist) {//手机号已经注册
            mPresenter.loginWithMobile(mPhone, mVerifyCode);
        } else {//手机号未注册
            // In reset mode, an unregistered number ends the chain here. Otherwise a new account
            // is created with a random username.
            if (mFrom == Constants.FROM_RESET_PASSWORD) {
                LoadingUtil.closeProgressBar();
                ToastUtils.showToast("该帐号不存在");
            } else {
                //检查用户名是否存在
                int randomNumFrom6To12 = StringUtils.getRandomNumFrom6To12();//6~12位之间的随机数
                String username = StringUtils.getRandomCharAndNumr(randomNumFrom6To12);//随机的用户名
                mPresenter.checkUsername(username);
            }
        }
    }

    @Override
    public void showCheckMobileFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showCheckUsernameResult(boolean isExist, String username) {
        // A taken name triggers another random name and another check, with no limit on retries.
        if (isExist) {//存在的话，则再次产生随机名字，再次验证
            int randomNumFrom6To12 = StringUtils.getRandomNumFrom6To12();//6~12位之间的随机数
            String randomUsername = StringUtils.getRandomCharAndNumr(randomNumFrom6To12);//随机的用户名
            mPresenter.checkUsername(randomUsername);
        } else {
            // The same random 6-character string is sent as both the password and its
            // confirmation.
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
        LoginManager.getInstance().saveUserData(access_token, expires_in);
        LoginManager.getInstance().saveUsername(username);
        String appId = "";
        if ("QQ".equals(mThirdType)) {
            appId = "YOUR_QQ_APP_ID";
        } else if ("weibo".equals(mThirdType)) {
            appId = "YOUR_WEIBO_APP_ID";
        } else if ("weixin".equals(mThirdType)) {
            appId = "YOUR_WECHAT_APP_ID";
        }
        // Register and login both end at the same bind request, so showBindResult or
        // showBindFailed closes the progress bar.
        mPresenter.bind(appId, mOpenId, access_token);
    }

    @Override
    public void showRegisterFailed(int code, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("绑定失败");
    }

    @Override
    public void showError(String resultCode, String errorMsg) {
    }

    @Override
    public void complete() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result that carries data is passed back to the caller and closes this screen;
        // any other result leaves it open.
        if (requestCode == Constants.REQUEST_CODE.TO_PASSWORD_RESET && resultCode == RESULT_OK &&data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
