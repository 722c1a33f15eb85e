/*
 * Defines the login screen contract. The presenter sends requests for a verification code, mobile
 * or password login, third-party auth, user info, mobile and username availability checks, and
 * registration. The view gets one success and one failure callback for each request. Login,
 * third-party and registration results carry a token with its expires_in value.
 */
package com.tx.txczsy.presenter;

import com.tx.loginmodule.bean.UserData;

public interface LoginContract {

    interface LoginView extends BaseContract.BaseView{
        void showVerifyCodeResult();

        void showVerifyCodeFailed(int resultCode, String message);

        void showLoginFailed(int resultCode, String message);

        void showLoginResult(String token, long expires_in);

        /**
         * When needBind is true, the account behind openId has no binding yet; token is then null
         * and expires_in is 0, while thirdType and openId repeat what the request was made with.
         */
        void showThirdAuthResult(boolean needBind, String thirdType, String openId, String token, long expires_in);

        void showThirdAuthFailed(int resultCode, String message);

        void showUserInfoResult(UserData userInfo);

        void showUserInfoFailed(int resultCode, String message);

        void showCheckMobileResult(boolean canUse);

        /**
         * username repeats the name that was checked, so each answer can be matched to its
         * request.
         */
        void showCheckUsernameResult(boolean canUse, String username);

        void showCheckMobileFailed(int resultCode, String message);

        void showCheckUsernameFailed(int resultCode, String message);

        /**
         * username repeats the name that was sent to register, and comes with the new token and
         * its expiry.
         */
        void showRegisterResult(String username, String token, long expires_in);

        void showRegisterFailed(int resultCode, String message);
    }

    /**
     * 功能的实现者,presenter中需要持有view
     * @param <T>  目前是View
     */
    interface ILoginPresenter<T> extends BaseContract.BasePresenter<T>{
        /**
         * 获取手机验证码登录
         */
        void getVerifyCode(String phone);

        /**
         * 手机验证码登录
         * @param phone
         * @param verifyCode
         */
        void loginWithMobile(String phone, String verifyCode);

        /**
         * 账号密码登录
         * @param username
         * @param password
         * @param type
         */
        void loginWithMobilePassword(String username, String password, String type);

        /**
         * 第三方授权登录
         * @param type
         * @param openId
         * @param appId
         */
        void thirdAuth(String type, String openId, String appId);

        /**
         * 获取用户信息
         */
        void getUserInfo(String token);

        /**
         * 检查手机号是否被注册
         * @param phone
         */
        void checkMobile(String phone);

        /**
         * 检查用户名是否被注册
         * @param username
         */
        void checkUsername(String username);

        /**
         * 注册
         * @param username
         * @param password
         * @param pwdconfirm
         * @param aulogin
         * @param mobile
         */
        void register(String username, String password, String pwdconfirm, int aulogin, String mobile);
    }



}
