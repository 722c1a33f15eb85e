package com.tx.txczsy.presenter;

public interface BindContract {

    /**
     * The presenter is parameterised by its view type, so one implementation can be bound to any
     * BindView.
     */
    interface IBindPresenter<T> extends BaseContract.BasePresenter<T> {

        /**
         * 获取手机验证码
         * @param phone
         */
        void getVerifyCode(String phone);

        /**
         * 使用手机号登录
         * @param mobile
         * @param captcha
         */
        void loginWithMobile(String mobile, String captcha);

        /**
         * 绑定账号
         * @param appId
         * @param openId
         * @param access_token
         */
        void bind(String appId, String openId, String access_token);

        /**
         * 检查手机号是否注册
         * @param mobile
         */
        void checkMobile(String mobile);

        /**
         * 检测用户名是否注册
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
        void register(String username,String password,String pwdconfirm,int aulogin,String mobile);
    }


    /**
     * Each request has a success method and a matching failed method. Failed methods get the
     * server result code, or a negative code the presenter makes up itself when the response
     * cannot be read.
     */
    interface BindView extends BaseContract.BaseView {

        /**
         * 显示获取验证码结果
         */
        void showVerifyCodeResult();
        /**
         * resultCode comes from the network layer, and errorMsg is shown as received.
         */
        void showVerifyCodeFailed(int resultCode,String errorMsg);

        /**
         * 显示登录结果
         * @param token
         * @param expires_in
         */
        void showLoginResult(String token, long expires_in);
        /**
         * Called when the mobile login request itself fails. A response that cannot be parsed does
         * not reach here.
         */
        void showLoginFailed(int resultCode,String errorMsg);

        /**
         * 显示绑定结果
         * @param openId
         * @param access_token
         */
        void showBindResult(String openId, String access_token);
        /**
         * The openId and access_token given to the success method are the ones the caller sent,
         * not values read from the response.
         */
        void showBindFailed(int resultCode,String errorMsg);

        /**
         * 显示检测手机号码是否注册的结果
         * @param data
         */
        void showCheckMobileResult(boolean data);
        /**
         * Also called with -2 by the presenter when the response cannot be turned into a boolean.
         */
        void showCheckMobileFailed(int resultCode, String errorMsg);

        /**
         * 显示用户名是否存在的结果
         * @param data
         * @param username
         */
        void showCheckUsernameResult(boolean data, String username);
        /**
         * As with the mobile check, -2 marks a failure while reading the response.
         */
        void showCheckUsernameFailed(int resultCode, String errorMsg);

        /**
         * 显示注册结果
         * @param username
         * @param token
         * @param expires_in
         */
        void showRegisterResult(String username, String token, long expires_in);
        /**
         * The username given to showRegisterResult is the one the caller sent.
         */
        void showRegisterFailed(int resultCode, String errorMsg);
    }
}
