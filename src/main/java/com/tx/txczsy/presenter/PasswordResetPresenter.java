/*
 * Sends a password reset with the access token, new password and confirmation, then reports
 * success or failure to the view.
 */
package com.tx.txczsy.presenter;

import com.dh.commonlibrary.net.IResponseCallback2;
import com.tx.loginmodule.http.HttpManager;

import rx.Subscription;

public class PasswordResetPresenter extends BPresenter<PasswordResetContract.IPasswordResetView> implements
        PasswordResetContract.IPasswordPresenter<PasswordResetContract.IPasswordResetView> {
        @Override
        public void resetPassword(String accessToken, String password, String pwdconfirm) {
        Subscription subscription = HttpManager.resetPassword(22, accessToken, password, pwdconfirm, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showResetPasswordFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                // Success needs the body to be exactly "true"; anything else, e.g. "false" or "1",
                // is reported with code -2. This keeps it apart from the server codes passed on by
                // onError.
                if ("true".equals(s)) {
                    mView.showResetPasswordResult();
                } else {
                    mView.showResetPasswordFailed(-2, "重置密码失败");
                }
            }
        });
        addSubscrebe(subscription);
    }
}
