/*
 * Registers a new account from a phone number and an SMS verification code, acting as the view for
 * RegisterPresenter. Tapping the get-code button checks the number locally, then asks the
 * presenter whether it is already registered. Only a free number outside a 60-second window starts
 * the countdown and requests the SMS; the window's start time is kept in SharedPreferences under
 * startGetCodeTime. Tapping register checks the code, then tries random usernames until one is
 * free. It registers that name with a random password, stores the returned token and username
 * through LoginManager, and finishes with RESULT_OK.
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
import com.dh.commonlibrary.utils.Utils;
import com.tx.loginmodule.manager.LoginManager;
import com.tx.txczsy.R;
import com.tx.txczsy.presenter.RegisterContract;
import com.tx.txczsy.presenter.RegisterPresenter;
import com.tx.txczsy.utils.StringUtils;

public class RegisterActivity extends BaseActivity implements RegisterContract.RegisterView {

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_get_verify_code)
    TextView mTvGetCode;
    @BindView(R.id.et_verify_code)
    EditText mEtCode;

    /**
     * Phone number trimmed from the input by the get-code branch. The register branch reuses this
     * value instead of rereading the field, so it stays null until get-code has been tapped.
     */
    private String mPhone;
    private String mVerifyCode;

    private RegisterPresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is attached here and detached in onDestroy; its replies arrive through the
        // show* callbacks below.
        mPresenter = new RegisterPresenter();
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
                // Six characters count as a complete code, so the keyboard is hidden as soon as
                // the sixth character is typed; TextUtils.isEmpty also covers null text.
                if (!TextUtils.isEmpty(code) && code.length() == 6) {
                    Utils.hideSoftKeyBroad(RegisterActivity.this, mEtCode);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.tv_get_verify_code, R.id.tv_register, R.id.tv_user_privacy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_verify_code:
                mPhone = mEtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtils.showToast("请输入手机号");
                } else if (mPhone.length() != 11) {
                    ToastUtils.showToast("手机格式有误");
                } else {
                    // Focus moves to the code field at once; the progress bar opened next is
                    // closed by whichever checkMobile callback fires.
                    Utils.requestEditTextFocus(mEtCode);
                    LoadingUtil.showDefaultProgressBar(this);
                    mPresenter.checkMobile(mPhone);
                }
                break;
            case R.id.tv_register:
                mVerifyCode = mEtCode.getText().toString().trim();
                if (TextUtils.isEmpty(mVerifyCode)) {
                    ToastUtils.showToast("请输入手机验证码");
                } else {
                    // This progress bar stays up across the chained verify, username and register
                    // requests, and each of their failure callbacks closes it.
                    LoadingUtil.showDefaultProgressBar(this);
                    mPresenter.checkVerifyCode(mPhone, mVerifyCode);
                }
                break;
            case R.id.tv_user_privacy:
                startActivity(new Intent(this, UserPrivacyActivity.class));
                break;
        }
    }

    /**
     * Runs for 60 seconds in 1-second ticks and shows the whole seconds left; for example, 42500
     * ms remaining shows as 42 through integer division.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can still arrive while the activity is finishing, so the label is left
            // untouched then.
            if (!isFinishing()) {
                mTvGetCode.setText(millisUntilFinished / 1000 + "秒后可重发");
            }
        }

        @Override
        public void onFinish() {
            mTvGetCode.setEnabled(true);
            mTvGetCode.setText("获取验证码");
            // Removing the key lets the throttle check in showCheckMobileResult pass at once,
            // because a missing key reads as 0.
            SharedPreferencesUtil.getInstance().remove("startGetCodeTime");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after destruction. The stored
        // start time is not cleared here, so a new screen opened within the minute is still
        // throttled.
        countDownTimer.cancel();
        mPresenter.detachView();
    }

    @Override
    public void showError(String resultCode, String errorMsg) {

    }

    @Override
    public void complete() {

    }

    @Override
    public void showVerifyCodeResult() {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("验证码发送成功");
    }

    @Override
    public void showVerifyCodeFailed(int resultCode, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showCheckVerifyCodeResult() {
        // Code accepted: the username search starts with a random name whose length comes from
        // getRandomNumFrom6To12, and the answer returns through showCheckUsernameResult.
        int num = StringUtils.getRandomNumFrom6To12();
        String username = StringUtils.getRandomCharAndNumr(num);
        mPresenter.checkUsername(username);
    }

    @Override
    public void showCheckVerifyCodeFailed(int resultCode, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showCheckMobileResult(boolean isExist) {
        LoadingUtil.closeProgressBar();
        if (isExist)
            ToastUtils.showToast("该手机号已注册，请直接登录");
        else {
            long startGetCodeTime = SharedPreferencesUtil.getInstance().getLong("startGetCodeTime", 0);
            // A missing key reads as 0, so the difference is huge and the request goes ahead. A
            // tap 30 s after a stored start gives 30000 < 60000 and is refused.
            if (System.currentTimeMillis() - startGetCodeTime < 60 * 1000) {
                ToastUtils.showToast("一分钟内不能频繁获取短信");
            } else {
                // The button is disabled and the countdown started before the SMS request is sent;
                // onFinish re-enables it after 60 s whether or not the request succeeded.
                mTvGetCode.setEnabled(false);
                countDownTimer.start();
                SharedPreferencesUtil.getInstance().putLong("startGetCodeTime", System.currentTimeMillis());
                mPresenter.getVerifyCode(mPhone);
            }
        }
    }

    @Override
    public void showCheckMobileFailed(int resultCode, String msg) {
        LoadingUtil.closeProgressBar();
    }

    @Override
    public void showCheckUsernameResult(boolean isExist, String username) {
        if (isExist) {
            // Name already taken: try another random one
            int randomNum = StringUtils.getRandomNumFrom6To12();
            String newUsername = StringUtils.getRandomCharAndNumr(randomNum);
            mPresenter.checkUsername(newUsername);
        } else {
            // The same random six-character password is passed as both password and confirmation,
            // followed by 1 and the phone saved by the get-code branch.
            String password = StringUtils.getRandomCharAndNumr(6);
            mPresenter.register(username, password, password, 1, mPhone);
        }
    }

    @Override
    public void showCheckUsernameFailed(int resultCode, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("注册失败");
    }

    @Override
    public void showRegisterResult(String username, String access_token, long expires_in) {
        // Token and expiry are stored before the username; RESULT_OK then tells the calling screen
        // that registration succeeded.
        LoginManager.getInstance().saveUserData(access_token, expires_in);
        LoginManager.getInstance().saveUsername(username);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showRegisterFailed(int resultCode, String msg) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("注册失败");
    }
}
