/*
 * Lets a user set a new password after checking it on the device, then sends the reset request
 * through a presenter and returns to the caller on success. The caller passes an access token and
 * expiry as intent extras. initData reads them, the token goes with the request, and both are
 * copied unchanged into the result intent. The presenter is attached in initData and detached in
 * onDestroy. It answers through showResetPasswordResult or showResetPasswordFailed, and each of
 * these closes the progress bar opened before the request.
 */
package com.tx.txczsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.commonlibrary.utils.Utils;
import com.tx.txczsy.Constants;
import com.tx.txczsy.R;
import com.tx.txczsy.presenter.PasswordResetContract;
import com.tx.txczsy.presenter.PasswordResetPresenter;

public class PasswordResetActivity extends BaseActivity implements PasswordResetContract.IPasswordResetView {
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.et_confirm_password)
    EditText mEtConfirmPassword;
    private PasswordResetPresenter mPresenter;
    private String access_token = "";
    private long expires_in = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_reset;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPresenter = new PasswordResetPresenter();
        mPresenter.attachView(this);
        // getStringExtra yields null when the caller passes no token, replacing the empty default.
        access_token = getIntent().getStringExtra(Constants.KEY.ACCESS_TOKEN);
        expires_in = getIntent().getLongExtra(Constants.KEY.EXPIRE_IN, 0);
    }

    @Override
    public void initView() {

    }

    @OnClick({R.id.tv_reset_password})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset_password: {
                String pwd = mEtPassword.getText().toString();
                // Checks run in the order empty, format, match, and each failure shows a toast and
                // breaks out so no request is sent. For example, "abc123" confirmed as "abc124"
                // passes the format check only if Utils.checkPassword accepts it, then stops at
                // the mismatch.
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast("请输入密码");
                    break;
                }
                if (!Utils.checkPassword(pwd)) {
                    ToastUtils.showToast("密码格式不正确");
                    break;
                }
                String confirmPwd = mEtConfirmPassword.getText().toString();
                if (!pwd.equals(confirmPwd)) {
                    ToastUtils.showToast("密码输入不一致");
                    break;
                }
                // The progress bar stays up until one of the two presenter callbacks closes it.
                LoadingUtil.showDefaultProgressBar(this);
                mPresenter.resetPassword(access_token, pwd, confirmPwd);
            }
            break;
        }
    }

    @Override
    public void complete() {

    }

    @Override
    public void showError(String resultCode, String errorMsg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void showResetPasswordResult() {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast("密码重置成功");
        Intent intent = new Intent();
        intent.putExtra(Constants.KEY.ACCESS_TOKEN, access_token);
        intent.putExtra(Constants.KEY.EXPIRE_IN, expires_in);
        // RESULT_OK with the same token and expiry lets the caller read both back from the result.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showResetPasswordFailed(int errorCode, String message) {
        LoadingUtil.closeProgressBar();
        ToastUtils.showToast(message);
    }
}
