/*
 * Pairs the password reset view callbacks with the presenter method that sends the new password
 * and its confirmation.
 */
package com.tx.txczsy.presenter;

public interface PasswordResetContract {
    interface IPasswordResetView extends BaseContract.BaseView {
        //重置密码
        void showResetPasswordResult();

        void showResetPasswordFailed(int resultCode, String errorMsg);

    }

    interface IPasswordPresenter<T> extends BaseContract.BasePresenter<T> {
        //重置密码
        void resetPassword(String accessToken,String password,String pwdconfirm);

    }
}
