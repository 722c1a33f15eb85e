/*
 * Drives WeChat login in two steps: sendAuthRequest asks the WeChat app for an authorization code,
 * then getAccessToken2Login trades that code for an access token and openid through the WeChat sns
 * HTTP API. The exchange runs on an IO thread through Retrofit and RxJava and reports to the
 * WeiXinCallback on the main thread. Only one exchange is tracked at a time, in mSubscription.
 * clear cancels that exchange and detaches the SDK handle.
 */
package com.dh.mysharelib.utils;

import android.content.Context;

import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.mysharelib.R;
import com.dh.mysharelib.interfaces.WeiXinCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 微信登录：请求授权，授权码由微信回调页保存后，再用授权码换取access_token和openid
 */
public class WXLoginUtil {
    private static final String WX_API_BASE_URL = "https://api.weixin.qq.com/sns/";

    private IWXAPI wxApi;
    private Subscription mSubscription;

    public WXLoginUtil(Context context, String appId_wx) {
        // The third argument turns on the SDK's signature check; registerApp follows so that
        // requests sent through wxApi are accepted by WeChat.
        wxApi = WXAPIFactory.createWXAPI(context, appId_wx, true);
        wxApi.registerApp(appId_wx);
    }

    /**
     * 发起微信授权，未安装微信时只提示
     */
    public void sendAuthRequest() {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(R.string.s_un_isWXAppInstalled);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        wxApi.sendReq(req);
    }

    /**
     * 用授权码换取access_token和openid，成功时在主线程回调，失败时提示
     */
    public void getAccessToken2Login(String appId, String secret, String code, final WeiXinCallback weiXinCallback) {
        // A new client and Retrofit service are built on every call; both the connect and the read
        // timeout use Const.CONNECT_TIMEOUT seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(Const.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(Const.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        WXApiService service = new Retrofit.Builder()
                .baseUrl(WX_API_BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(WXApiService.class);
        // Cancels an earlier exchange that is still running, so a late reply for an old code does
        // not reach its callback after a newer exchange has started.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // The last argument is the OAuth2 grant_type used when trading an authorization code for a
        // token.
        mSubscription = service.getAccessToken(appId, secret, code, "authorization_code")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.showToast("微信登录失败");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // 失败时返回 {"errcode":..,"errmsg":..}，没有openid
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            String accessToken = jsonObject.optString("access_token");
                            String openId = jsonObject.optString("openid");
                            // Because optString gives an empty string for the missing key, only
                            // the length is tested and null never occurs here.
                            if (openId.length() == 0) {
                                ToastUtils.showToast("微信登录失败");
                                return;
                            }
                            if (weiXinCallback != null) {
                                weiXinCallback.onTokenGetSuccess(accessToken, openId);
                            }
                        } catch (Exception e) {
                            // Catches both a body that is not valid JSON and an IO error while
                            // reading it; responseBody.string() reads the whole body in one go.
                            e.printStackTrace();
                            ToastUtils.showToast("微信登录失败");
                        }
                    }
                });
    }

    /**
     * Unsubscribing means a pending reply no longer reaches the callback; the null reset lets a
     * second clear skip that step.
     */
    public void clear() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (wxApi != null) {
            wxApi.detach();
        }
    }
}
