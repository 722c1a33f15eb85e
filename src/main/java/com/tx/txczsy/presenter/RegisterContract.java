/*
 * Defines the registration screen contract. The presenter checks a username and a mobile number,
 * requests and checks a verification code, and registers. The view has a result and a failure
 * callback for each of these steps.
 */
package com.tx.txczsy.presenter;

public interface RegisterContract {
    /**
     * Every failure callback receives the result code and message separately from its success
     * callback.
     */
    interface RegisterView extends BaseContract.BaseView {
        //检查用户名
        void showCheckUsernameResult(boolean available, String username);

        void showCheckUsernameFailed(int resultCode, String errorMsg);

        //检查手机号是否可用
        void showCheckMobileResult(boolean available);

        void showCheckMobileFailed(int resultCode, String errorMsg);

        //获取验证码
        void showVerifyCodeResult();

        void showVerifyCodeFailed(int resultCode, String errorMsg);

        //检查验证码是否可用
        void showCheckVerifyCodeResult();

        void showCheckVerifyCodeFailed(int resultCode, String errorMsg);
        //注册
        void showRegisterResult(String username,String token,long expires_in);

        void showRegisterFailed(int resultCode, String errorMsg);
    }

    /**
     * register takes the password and its confirmation as separate strings. The view gets the
     * username, token and expiry through showRegisterResult.
     */
    interface IRegisterPresenter<T> extends BaseContract.BasePresenter<T> {
        //检查用户名
        void checkUsername(String username);

        //检查手机号是否可用
        void checkMobile(String mobile);

        //获取验证码
        void getVerifyCode(String mobile);

        //检查验证码是否可用
        void checkVerifyCode(String mobile,String verifyCode);

        //注册
        void register(String username,String password,String pwdconfirm,int aulogin,String mobile);
    }
}
