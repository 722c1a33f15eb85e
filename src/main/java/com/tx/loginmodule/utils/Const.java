/*
 * Groups login-module constants: a success status code, a result key, the three third-party type
 * names that LoginManager compares against, and, in the nested url class, the relative request
 * paths of the login service.
 */
package com.tx.loginmodule.utils;

/**
 * The type strings differ in case: "QQ" is upper case, while "weibo" and "weixin" are lower case.
 * LoginManager matches them with equals, so callers must pass exactly these values or the call
 * falls through every branch.
 */
public class Const {
    /**
     * 返回1表示成功
     */
    public static final int STATUS_SUCCESS = 1;

    /**
     * 请求第三方授权，所要用到的key
     */
    public static final String KEY_GET_USERINFO = "isGetUserInfoSuccess";

    /**
     * QQ类型
     */
    public static final String THIRD_TYPE_QQ = "QQ";
    /**
     * 微博类型
     */
    public static final String THIRD_TYPE_WEIBO = "weibo";
    /**
     * 微信类型
     */
    public static final String THIRD_TYPE_WEIXIN = "weixin";

    /**
     * Each path starts with a version segment such as v1 and ends in .html, and holds no scheme or
     * host, so none is a complete address on its own. The second segment groups them: pass.login,
     * pass.user, pass.authorize, pass.helper, pass.avatar, pass.verification and pass.other.
     */
    public static class url {
        /**
         * 发送验证码
         */
        public static final String SEND_VERIFY_CODE = "v1/pass.login/sendVerificationCode.html";
        /**
         * 获取用户信息接口
         */
        public static final String GET_USER_INFO = "v1/pass.user/info.html";
        /**
         * 校验验证码
         */
        public static final String CHECK_VERIFY_CODE = "v1/pass.login/verificationCheck.html";
        /**
         * 退出登录
         */
        public static final String LOGOUT = "v1/pass.login/logout.html";
        /**
         * 账号登录
         */
        public static final String ACCOUNT_LOGIN = "v1/pass.login/account.html";
        /**
         * 手机号码登录
         */
        public static final String MOBILE_LOGIN = "v1/pass.login/mobile.html";
        /**
         * 用户绑定
         */
        public static final String BIND = "v1/pass.authorize/bind.html";
        /**
         * 解除绑定
         */
        public static final String UNBIND = "v1/pass.authorize/unBind.html";
        /**
         * 验证第三方是否授权
         */
        public static final String THIRD_AUTH = "v1/pass.login/authorize.html";
        /**
         * 校验appId接口
         */
        public static final String IS_APPID_BIND = "v1/pass.helper/isAppIdBind.html";
        /**
         * 保存头像
         */
        public static final String AVATAR_BASE64 = "v1/pass.avatar/base64.html";
        /**
         * 编辑用户信息
         */
        public static final String USER_EDIT = "v1/pass.user/edit.html";
        /**
         * 注册用户信息
         */
        public static final String REGISTER = "v1/pass.user/register.html";
        /**
         * 手机号校验
         */
        public static final String MOBILE_CHECK = "v1/pass.verification/mobile.html";
        /**
         * 用户名校验
         */
        public static final String USERNAME_CHECK = "v1/pass.verification/username.html";
        /**
         * 邮箱校验
         */
        public static final String EMAIL_CHECK = "v1/pass.verification/email.html";
        /**
         * 修改用户名称
         */
        public static final String MODIFY_USERNAME = "v1/pass.user/username.html";
        /**
         * 重置密码
         */
        public static final String RESET_PASSWORD = "v1/pass.user/password.html";
        /**
         * 补充资料详情
         */
        public static final String EXTEND_INFO = "v1/pass.other/info.html";
        /**
         * 保存补充资料
         */
        public static final String EXTEND_INFO_SAVE = "v1/pass.other/save.html";
    }
}
