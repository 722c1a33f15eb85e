/*
 * Builds parameter maps for the app's server requests and hands them to the shared HttpUtil
 * instance. Each method returns the rx Subscription so the caller can unsubscribe. The data-block,
 * order, pay, record and server-info calls go through the get and post helpers at the bottom,
 * which add app_id "22" and add access_token only while LoginManager reports a login. The lookups
 * from getBZZSYData through getShiniandayun call getWithToolapiHeader directly and add those same
 * two keys themselves. The class holds no state, and every call builds a fresh HashMap.
 */
package com.tx.txczsy.net;

import android.text.TextUtils;

import com.dh.commonlibrary.net.HttpUtil;
import com.dh.commonlibrary.net.IResponseCallback2;
import com.dh.commonlibrary.utils.Utils;
import com.tx.loginmodule.manager.LoginManager;
import com.tx.txczsy.Constants;
import com.tx.txczsy.MyApplication;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class HttpManager {

    /**
     * getCsData2, getCsDataWithPid and getPaytype all call the same datablock list endpoint.
     * getCsData2 and getPaytype send identical bid and limit pairs, and only getCsDataWithPid adds
     * an integer pid.
     */
    public static Subscription getCsData2(String bid, String limit, IResponseCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("limit", limit);
        return get("v1/app.datablock/getlist.html", params, callback, true);
    }

    public static Subscription getCsDataWithPid(String bid, String limit, int pid, IResponseCallback2<String> callback){
        Map<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("limit", limit);
        params.put("pid", pid);
        return get("v1/app.datablock/getlist.html", params, callback, true);
    }

    public static Subscription getPaytype(String bid, String limit,IResponseCallback2<String> callback){
        Map<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("limit", limit);
        return get("v1/app.datablock/getlist.html", params, callback, true);

    }

    /**
     * This method bypasses get(), so app_id and the optional access_token are added here by hand.
     * sex is converted to a String, while time is passed on as the caller's String, unlike the
     * later lookups that take a long.
     */
    public static Subscription getBZZSYData(String username, String time, int sex, IResponseCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", String.valueOf(22));
        params.put("username", username);
        params.put("time", time);
        params.put("sex", String.valueOf(sex));
        if (LoginManager.getInstance().isLogin()) {
            params.put("access_token", LoginManager.getInstance().getAccessToken());
        }
        return HttpUtil.getInstance().getWithToolapiHeader(Constants.url.BZZSY_INDEX, params, callback);
    }

    /**
     * time and otime go into the map as boxed long values rather than strings, while sex is
     * converted with String.valueOf. No username is sent for this lookup.
     */
    public static Subscription getShengxiaoyuncheng(long time, int sex, long otime, IResponseCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", String.valueOf(22));
        params.put("time", time);
        params.put("sex", String.valueOf(sex));
        params.put("otime", otime);
        if (LoginManager.getInstance().isLogin()) {
            params.put("access_token", LoginManager.getInstance().getAccessToken());
        }
        return HttpUtil.getInstance().getWithToolapiHeader(Constants.url.SHENGXIAOYUNCHENG, params, callback);
    }

    /**
     * getLiunian2019, getShengxiao2019 and getShiniandayun build the same map of app_id, username,
     * time, sex and the optional access_token. They differ only in the endpoint constant.
     */
    public static Subscription getLiunian2019(String username, long time, int sex, IResponseCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", String.valueOf(22));
        params.put("username", username);
        params.put("time", time);
        params.put("sex", String.valueOf(sex));
        if (LoginManager.getInstance().isLogin()) {
            params.put("access_token", LoginManager.getInstance().getAccessToken());
        }
        return HttpUtil.getInstance().getWithToolapiHeader(Constants.url.LIUNIAN_2019, params, callback);
    }

    public static Subscription getShengxiao2019(String username, long time, int sex, IResponseCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", String.valueOf(22));
        params.put("username", username);
        params.put("time", time);
        params.put("sex", String.valueOf(sex));
        if (LoginManager.getInstance().isLogin()) {
            params.put("access_token", LoginManager.getInstance().getAccessToken());
        }
        return HttpUtil.getInstance().getWithToolapiHeader(Constants.url.SHENGXIAO_2019, params, callback);
    }

    public static Subscription getShiniandayun(String username, long time, int sex, IResponseCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", String.valueOf(22));
        params.put("username", username);
        params.put("time", time);
        params.put("sex", String.valueOf(sex));
        if (LoginManager.getInstance().isLogin()) {
            params.put("access_token", LoginManager.getInstance().getAccessToken());
        }
        return HttpUtil.getInstance().getWithToolapiHeader(Constants.url.SHINIANDAYUN, params, callback);
    }

    /**
     * 创建订单
     *
     * @param username
     * @param gender   性别
     * @param birthday 出生时间
     * @param hour     出生时辰
     */
    public static Subscription createOrder(String username, String gender, String birthday, String hour, IResponseCallback2 callback) {
        // letter and platform are fixed values, and gender, birthday and hour are passed on as
        // given. The map then goes through post(), which adds app_id, access_token when logged in,
        // and a request_time stamp.
        Map<String, Object> map = new HashMap<>();
        map.put("letter", "ysmyxp");
        map.put("username", username);
        map.put("gender", gender);
        map.put("birthday", birthday);
        map.put("hour", hour);
        // spread is sent only when a non-empty value is found under the BaiduMobAd_CHANNEL key. A
        // null or empty result leaves the field out instead of sending it blank.
        String channel = Utils.getMetaValue(MyApplication.getContext(), "BaiduMobAd_CHANNEL");
        if (!TextUtils.isEmpty(channel)) {
            map.put("spread", channel);
        }
        map.put("platform", "3");
        return post("v2/ffsm/createorder.html", map, callback, false);
    }

    /**
     * @param order_title 订单内部简要说明
     * @param payment     支付通道
     * @param business    业务类型
     * @param relation    关联ID
     * @param money       订单金额
     * @param referer     支付回跳页面
     * @param callback
     */
    public static Subscription launchPay(String order_title, String payment, int business, String relation, float money, String referer, IResponseCallback2 callback) {
        // money is stored as a boxed Float and business as an Integer, and pay_type is fixed at
        // "5". The two-argument get() then adds app_id and, when logged in, access_token.
        Map<String, Object> map = new HashMap<>();
        map.put("payment", payment);
        map.put("business", business);
        map.put("relation", relation);
        map.put("order_title", order_title);
        map.put("money", money);
        map.put("pay_type", "5");
        map.put("referer", referer);
        return get("v1/pay.launch/pay.html", map, callback);
    }

    /**
     * 获取订单的基本信息
     *
     * @param order_sn
     * @param callback
     * @return
     */
    public static Subscription getOrderInfoPre(String order_sn, IResponseCallback2 callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("sn", order_sn);
        return get("v2/ffsm/getorderinfo.html", map, callback);
    }

    /**
     * 获取支付信息(结果)
     *
     * @param order_sn
     * @param callback
     * @return
     */
    public static Subscription getPayInfo(String order_sn, IResponseCallback2 callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("sn", order_sn);
        return get("v2/ffsm/payinfo.html", map, callback);
    }

    //记录列表 /v2/ffsm/my.html
    public static Subscription getCsRecord(int detail, int cache, int limit, int page, IResponseCallback2 callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("detail", detail);//是否返回详情
        map.put("cache", cache);//是否取缓存数据
        map.put("limit", limit);//读取记录数
        map.put("page", page);//页码
        return get(Constants.url.MY_ORDER, map, callback);
    }

    /**
     * 得到服务器的连接信息
     *
     * @param ids
     * @param callback
     * @return
     */
    public static Subscription getServerInfo(String ids, IResponseCallback2 callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        return get(Constants.url.SERVERS_INFO, map, callback);
    }

    /**
     * Convenience overload that passes the call on with the boolean flag set to false.
     */
    public static Subscription get(String url, Map<String, Object> params, IResponseCallback2 callback) {

        return get(url, params, callback, false);
    }

    public static Subscription get(String url, Map<String, Object> params, IResponseCallback2 callback, boolean isProductEnv) {
        // This writes into the caller's map, so a map passed in has changed after the call.
        // access_token is added only while logged in, and app_id is set last, overwriting any
        // app_id the caller supplied. For example, getCsData2 turns {bid, limit} into {bid, limit,
        // app_id="22"}, plus access_token when logged in.
        if (LoginManager.getInstance().isLogin()) {
            params.put("access_token", LoginManager.getInstance().getAccessToken());
        }
        params.put("app_id", String.valueOf(22));

        return HttpUtil.getInstance().getWithoutHeader(url, params, callback);
    }

    /**
     * Like get(), this changes the caller's map: it adds app_id, access_token when logged in, and
     * a request_time that is also copied into the URL query.
     */
    public static Subscription post(String url, Map<String, Object> params, IResponseCallback2 callback, boolean isProductEnv) {
        params.put("app_id", String.valueOf(22));
        if (LoginManager.getInstance().isLogin()) {
            params.put("access_token", LoginManager.getInstance().getAccessToken());
        }

        // Converts to seconds since the epoch by integer division, so the milliseconds are
        // dropped: 1234567 ms gives 1234.
        long request_time = System.currentTimeMillis() / 1000;
        params.put("request_time", String.valueOf(request_time));
        // app_id and request_time are repeated in the query string, for example
        // "v2/ffsm/createorder.html?app_id=22&request_time=1234". The url must therefore carry no
        // query of its own, since "?" is appended directly.
        String postUrl = url + "?app_id=22&request_time=" + request_time;
        return HttpUtil.getInstance().postWithoutHeader(postUrl, params, callback);
    }

}
