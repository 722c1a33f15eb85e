/*
 * Builds the parameter maps for the login module's account endpoints and sends them through the
 * HttpUtil singleton. Each public call fills a new HashMap or takes the caller's map, then hands
 * it to get or post along with an app_id and a Const.url path. Both helpers add app_id as a
 * string. post also stamps request_time in seconds and repeats both values in the URL query
 * string. Results reach the caller only through the IResponseCallback2 and the returned
 * Subscription, and map keys are sent as-is as parameter names.
 */
package com.tx.loginmodule.http;

import com.dh.commonlibrary.net.HttpUtil;
import com.dh.commonlibrary.net.IResponseCallback2;
import com.tx.loginmodule.utils.Const;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class HttpManager {

    //注册
    //username  用户名
    //password  密码
    //pwdconfirm 确认密码
    //aulogin  是否在注册成功后自动登录(0=否,1=是)
    //mobile  验证手机号码可为空
    public static Subscription register(int app_id,
                                        String username,
                                        String password,
                                        String pwdconfirm,
                                        int aulogin,
                                        String mobile,
                                        IResponseCallback2<String> callback) {
        // Sent by POST, so request_time is added. aulogin goes in as an Integer, not a String. A
        // null or empty mobile is still put under its key, because HashMap accepts null values.
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("mobile", mobile);
        map.put("pwdconfirm", pwdconfirm);
        map.put("aulogin", aulogin);
        return post(app_id, Const.url.REGISTER, map, callback);
    }//end of register method

    //账号登录
    //username  用户名
    //password  密码
    //type (type值有username，email，mobile)
    public static Subscription accountLogin(int app_id,
                                            String username,
                                            String password,
                                            String type,
                                            IResponseCallback2<String> callback) {

        // Sent by GET, so no request_time is added; these three values plus app_id are the whole
        // parameter set.
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("type", type);
        return get(app_id, Const.url.ACCOUNT_LOGIN, map, callback);
    }//end of accountLogin method

    //第三方登录
    //openid  第三方获取的用户openid
    //appid  第三方appid
    public static Subscription thirdAuthLogin(int app_id,
                                              String openid,
                                              String appid,
                                              IResponseCallback2<String> callback) {
        // Two different ids are sent: the app_id argument becomes the app_id parameter, while
        // appid carries the third party's id. The two keys differ only by the underscore.
        Map<String, Object> map = new HashMap<>();
        map.put("openid", openid);
        map.put("appid", appid);
        return get(app_id, Const.url.THIRD_AUTH, map, callback);
    }

    //绑定第三方用户
    //access_token  用户access_token
    //openid  第三方获取的用户openid 新浪返回的是uid
    //appid  第三方appid
    public static Subscription bind(int app_id,
                                    String access_token,
                                    String openid,
                                    String appid,
                                    IResponseCallback2<String> callback) {

        // Sends the same three keys as unbind, also by GET; only the Const.url path tells the two
        // requests apart.
        Map<String, Object> map = new HashMap<>();
        map.put("openid", openid);
        map.put("appid", appid);
        map.put("access_token", access_token);
        return get(app_id, Const.url.BIND, map, callback);
    }

    //解除绑定第三方用户
    //access_token  用户access_token
    //openid  第三方获取的用户openid 新浪返回的是uid
    //appid  第三方appid
    public static Subscription unbind(int app_id,
                                      String access_token,
                                      String openid,
                                      String appid,
                                      IResponseCallback2<String> callback) {
        // The keys are put in a different order than in bind, which has no effect because HashMap
        // keeps no order.
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("openid", openid);
        map.put("appid", appid);
        return get(app_id, Const.url.UNBIND, map, callback);
    }

    //获取用户信息
    //access_token
    public static Subscription getUserInfo(int app_id,
                                           String access_token,
                                           IResponseCallback2<String> callback) {
        // WebPresenter calls this with app_id 8. Only access_token is added besides app_id, and
        // parsing the raw response string is left to the callback.
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", access_token);
        return get(app_id, Const.url.GET_USER_INFO, map, callback);
    }

    //手机验证码登录
    //captcha  验证码
    //mobile  用户手机号
    public static Subscription mobileLogin(int app_id,
                                           String captcha,
                                           String mobile,
                                           IResponseCallback2<String> callback) {
        // captcha is sent as given; checking a code on its own is the separate checkVerifyCode
        // request.
        Map<String, Object> map = new HashMap<>();
        map.put("captcha", captcha);
        map.put("mobile", mobile);
        return get(app_id, Const.url.MOBILE_LOGIN, map, callback);
    }

    //修改用户头像
    //access_token  用户access_token
    //data  base64图像转化的字符串 (不用带base64文件头)例如 data:image/png;base64,
    public static Subscription uploadAvatar(int app_id,
                                            String access_token,
                                            String data,
                                            IResponseCallback2<String> callback) {

        // Sent by POST with request_time. data is passed through untouched, so the caller must
        // strip any data-URL header before calling.
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("data", data);
        return post(app_id, Const.url.AVATAR_BASE64, map, callback);
    }

    //设置登录用户的密码
    //access_token  用户access_token
    //password  新密码
    //pwdconfirm 确认新密码
    public static Subscription resetPassword(int app_id,
                                             String access_token,
                                             String password,
                                             String pwdconfirm,
                                             IResponseCallback2<String> callback) {
        // Both password fields are sent as given; nothing here compares password with pwdconfirm.
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("password", password);
        map.put("pwdconfirm", pwdconfirm);
        return post(app_id, Const.url.RESET_PASSWORD, map, callback);
    }

    //发送验证码
    //phone  手机号
    //template 模板ID(必填)
    public static Subscription sendVerifyCode(int app_id,
                                              String phone,
                                              IResponseCallback2<String> callback) {

        // The template value is fixed in code and sent on every call; the caller chooses only the
        // phone.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("template", "16098");
        return get(app_id, Const.url.SEND_VERIFY_CODE, map, callback);
    }

    //修改用户名
    //access_token  用户access_token
    //username  新用户名/昵称
    //isnickname  是否为昵称,0用户名1昵称
    public static Subscription modifyUsername(int app_id,
                                              String access_token,
                                              String username,
                                              int isnickname,
                                              IResponseCallback2<String> callback) {
        // isnickname is converted with String.valueOf, so 0 is sent as "0" and 1 as "1"; any other
        // int is converted the same way.
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("username", username);
        map.put("isnickname", String.valueOf(isnickname));
        return get(app_id, Const.url.MODIFY_USERNAME, map, callback);
    }

    //验证手机验证码
    //phone  手机号
    //code  验证码
    public static Subscription checkVerifyCode(int app_id,
                                               String phone,
                                               String code,
                                               IResponseCallback2<String> callback) {

        // String.valueOf returns a non-null String unchanged, but a null code becomes the
        // four-letter text "null".
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", String.valueOf(code));
        return get(app_id, Const.url.CHECK_VERIFY_CODE, map, callback);
    }

    //创建用户的时候验证用户的手机号码是否已存在
    //mobile  用户手机号
    public static Subscription checkMobile(int app_id,
                                           String mobile,
                                           IResponseCallback2<String> callback) {
        // A GET that sends only mobile and app_id.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        return get(app_id, Const.url.MOBILE_CHECK, map, callback);
    }

    //创建用户的时候验证用户名是否已存在
    //username  用户名
    public static Subscription checkUsername(int app_id,
                                             String username,
                                             IResponseCallback2<String> callback) {
        // Same shape as checkMobile, keyed by username instead.
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        return get(app_id, Const.url.USERNAME_CHECK, map, callback);
    }

    //判断是否绑定过app_id
    //access_token  用户access_token
    //appid  检查的appid
    public static Subscription isAppIdBind(int app_id,
                                           String access_token,
                                           String appid,
                                           IResponseCallback2<String> callback) {
        // As in thirdAuthLogin, app_id names the calling app and appid the one being checked; both
        // are sent.
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("appid", appid);
        return get(app_id, Const.url.IS_APPID_BIND, map, callback);
    }

    //获取用户除开限定字段之外的其他扩展信息
    //access_token  用户access_token
    public static Subscription getExtendInfo(int app_id,
                                             String access_token,
                                             IResponseCallback2<String> callback) {
        // Reads by GET with access_token as the only parameter besides app_id.
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", access_token);
        return get(app_id, Const.url.EXTEND_INFO, map, callback);
    }

    //编辑用户扩展信息(一次只能编辑一个)
    //access_token  用户access_token
    //title  非必填，不填时自动以【key】升级为title;
    //key  必填，key只能是由字母和下划线组成
    //value  必填，该key的整数或者字符串
    public static Subscription saveExtendInfo(int app_id,
                                              String access_token,
                                              String title,
                                              String key,
                                              String value,
                                              IResponseCallback2<String> callback) {
        // This overload and the two below all POST to EXTEND_INFO_SAVE. Here a null title is still
        // put under its key.
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("title", title);
        map.put("key", key);
        map.put("value", value);
        return post(app_id, Const.url.EXTEND_INFO_SAVE, map, callback);
    }

    //编辑用户扩展信息（ 一次可以编辑多对）
    //access_token  用户access_token
    //title  非必填，不填时自动以【key】升级为title;(key值不可重复)例title[]="name"&title[]="age"
    //key  必填，格式同title 例key[]="username"&key[]="fullname"
    //value  必填，格式同title key[]="username"&key[]="fullname"
    public static Subscription saveExtendInfo(int app_id,
                                              String access_token,
                                              String[] title,
                                              String[] key,
                                              String[] value,
                                              IResponseCallback2<String> callback) {
        // The String arrays go into the map as array objects, and their encoding is left to
        // HttpUtil.postWithoutHeader. The three arrays are expected to line up by index.
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("title", title);
        map.put("key", key);
        map.put("value", value);
        return post(app_id, Const.url.EXTEND_INFO_SAVE, map, callback);
    }

    //编辑用户扩展信息（ 一次可以编辑多对）
    //access_token  用户access_token
    //title  非必填，不填时自动以【key】升级为title;(key值不可重复)例title[]="name"&title[]="age"
    //key  必填，格式同title 例key[]="username"&key[]="fullname"
    //value  必填，格式同title key[]="username"&key[]="fullname"
    public static Subscription saveExtendInfo(int app_id,
                                              String access_token,
                                              Map<String, Object> map,
                                              IResponseCallback2<String> callback) {
        // Writes access_token here, and later app_id and request_time through post, into the
        // caller's own map, so a reused map carries them into later calls. A map whose put is
        // unsupported throws UnsupportedOperationException.
        map.put("access_token", access_token);
        return post(app_id, Const.url.EXTEND_INFO_SAVE, map, callback);
    }

    //编辑用户信息
    //access_token  用户access_token
    //action 类型; profile=除了mobile和email之外基本的用户信息，mobile=安全手机号码
    public static Subscription editUser(int app_id,
                                        String access_token,
                                        Map<String, Object> map,
                                        IResponseCallback2<String> callback) {
        // The action key and the edited fields come from the caller's map, which is changed in
        // place as in the map overload of saveExtendInfo.
        map.put("access_token", access_token);
        return post(app_id, Const.url.USER_EDIT, map, callback);
    }//end of editUser method


    //登出接口
    //access_token  用户access_token
    public static Subscription logout(int app_id,
                                      String access_token,
                                      IResponseCallback2<String> callback) {
        // Sent by POST, so it carries request_time in both the body and the URL.
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", access_token);
        return post(app_id, Const.url.LOGOUT, map, callback);
    }//end of logout method

    /**
     * Stores app_id as a String in the given map, overwriting any app_id already there, and sends
     * a GET with no extra headers. The raw IResponseCallback2 type accepts a callback of any type
     * parameter.
     */
    public static Subscription get(int app_id,
                                   String url, Map<String, Object> pairs,
                                   IResponseCallback2 iResponseCallback2) {
        //添加app_id参数
        pairs.put("app_id", String.valueOf(app_id));
        return HttpUtil.getInstance().getWithoutHeader(url, pairs, iResponseCallback2);
    }

    /**
     * app_id and request_time go both into the body map and into the URL query string. Example:
     * app_id 8 at 12,345,678 ms gives nowSec 12345 and the url "path?app_id=8&request_time=12345".
     * Integer division drops the milliseconds. Because "?" is always appended, url must not
     * already contain a query string.
     */
    public static Subscription post(int app_id,
                                    String url,
                                    Map<String, Object> pairs,
                                    IResponseCallback2 iResponseCallback2) {

        pairs.put("app_id", String.valueOf(app_id));
        long nowSec = System.currentTimeMillis() / 1000;
        pairs.put("request_time", String.valueOf(nowSec));
        url += "?app_id=" + app_id + "&request_time=" + nowSec;

        return HttpUtil.getInstance().postWithoutHeader(url, pairs, iResponseCallback2);
    }
}
