package com.dh.commonlibrary.net;

import android.content.Context;
import android.content.Intent;

import com.dh.commonlibrary.BaseApplication;
import com.dh.commonlibrary.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * All server calls of the app. The base address is the string resource base_url; paths are
 * relative to it ("v1/pass.user/info.html"). Replies are the envelope
 * {"status":..,"msg":..,"data":..}: status 1 gives onNext(data as text) then onCompleted, any
 * other status gives onError(status, msg). Callbacks run on the main thread.
 */
public class HttpUtil {

    /**
     * Code for a failed connection or a reply that is not the envelope. The server's own codes
     * (0 for an ordinary error, -2 for an unbound third-party account) pass through unchanged.
     */
    public static final int CODE_REQUEST_FAILED = -1;

    /**
     * Status the server sends when the access_token is no longer valid (expired, or replaced by a
     * login on another device). It also opens the re-login hint through the session_expire
     * broadcast.
     */
    public static final int STATUS_SESSION_EXPIRED = -100;

    private static final int STATUS_SUCCESS = 1;

    private static volatile HttpUtil instance;

    private final ApiService mApiService;

    private HttpUtil() {
        String baseUrl = BaseApplication.getContext().getString(R.string.base_url);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mApiService = retrofit.create(ApiService.class);
    }

    public static HttpUtil getInstance() {
        if (instance == null) {
            synchronized (HttpUtil.class) {
                if (instance == null) {
                    instance = new HttpUtil();
                }
            }
        }
        return instance;
    }

    public Subscription getWithoutHeader(String url, Map<String, Object> params, IResponseCallback2<String> callback) {
        return execute(mApiService.get(url, toStringMap(params)), true, callback);
    }

    /**
     * url may already carry a query string; params go form-encoded in the body.
     */
    public Subscription postWithoutHeader(String url, Map<String, Object> params, IResponseCallback2<String> callback) {
        return execute(mApiService.post(url, toStringMap(params)), true, callback);
    }

    /**
     * The fortune readings: same server, marked with the toolapi header.
     */
    public Subscription getWithToolapiHeader(String url, Map<String, Object> params, IResponseCallback2<String> callback) {
        return execute(mApiService.getWithToolapiHeader(url, toStringMap(params)), true, callback);
    }

    /**
     * The version records of a datablock. onNext gets the whole reply text, envelope included.
     */
    public Subscription getVersionData(int bid, String appId, IResponseCallback2<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("bid", String.valueOf(bid));
        params.put("app_id", appId);
        return execute(mApiService.get("v1/app.datablock/getlist.html", params), false, callback);
    }

    /**
     * Null values are left out; the others are sent as String.valueOf(value).
     */
    private static Map<String, String> toStringMap(Map<String, Object> params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return map;
    }

    /**
     * The body is read and the envelope parsed on the io thread; the callback runs on the main
     * thread. A connection failure becomes a Result here, so only exceptions thrown by the
     * callback itself reach Rx's error path (and surface as crashes, not as network errors).
     */
    private Subscription execute(Observable<ResponseBody> observable, final boolean unwrap, final IResponseCallback2<String> callback) {
        return observable
                .map(new Func1<ResponseBody, Result>() {
                    @Override
                    public Result call(ResponseBody body) {
                        String text;
                        try {
                            text = body.string();
                        } catch (IOException e) {
                            return Result.failure(CODE_REQUEST_FAILED, "网络连接失败，请稍后重试");
                        } finally {
                            body.close();
                        }
                        return unwrap ? unwrap(text) : Result.success(text);
                    }
                })
                .onErrorReturn(new Func1<Throwable, Result>() {
                    @Override
                    public Result call(Throwable throwable) {
                        if (throwable instanceof HttpException) {
                            return Result.failure(CODE_REQUEST_FAILED, "服务器出错了(" + ((HttpException) throwable).code() + ")");
                        }
                        return Result.failure(CODE_REQUEST_FAILED, "网络连接失败，请稍后重试");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result>() {
                    @Override
                    public void call(Result result) {
                        if (result.success) {
                            callback.onNext(result.data);
                            callback.onCompleted();
                        } else {
                            if (result.code == STATUS_SESSION_EXPIRED) {
                                sendSessionExpire(result.msg);
                            }
                            callback.onError(result.code, result.msg);
                        }
                    }
                });
    }

    /**
     * status 1: data as text (object or array as JSON, a string as it is, a number or boolean as
     * its text, no data as ""). Any other status: (status, msg).
     */
    private static Result unwrap(String text) {
        JsonObject envelope;
        try {
            envelope = new Gson().fromJson(text, JsonObject.class);
        } catch (RuntimeException e) {
            envelope = null;
        }
        if (envelope == null || !envelope.has("status") || !envelope.get("status").isJsonPrimitive()) {
            return Result.failure(CODE_REQUEST_FAILED, "数据解析出错了");
        }
        int status;
        try {
            status = envelope.get("status").getAsInt();
        } catch (NumberFormatException e) {
            return Result.failure(CODE_REQUEST_FAILED, "数据解析出错了");
        }
        if (status != STATUS_SUCCESS) {
            JsonElement msg = envelope.get("msg");
            return Result.failure(status, msg != null && msg.isJsonPrimitive() ? msg.getAsString() : "");
        }
        JsonElement data = envelope.get("data");
        if (data == null || data.isJsonNull()) {
            return Result.success("");
        }
        return Result.success(data.isJsonPrimitive() ? data.getAsString() : data.toString());
    }

    /**
     * Handled by the app's CommonReceiver, which shows the re-login hint with msg.
     */
    private static void sendSessionExpire(String msg) {
        Context context = BaseApplication.getContext();
        Intent intent = new Intent(context.getPackageName() + ".session_expire");
        intent.setPackage(context.getPackageName());
        intent.putExtra("msg", msg);
        context.sendBroadcast(intent);
    }

    private static class Result {
        final boolean success;
        final int code;
        final String msg;
        final String data;

        private Result(boolean success, int code, String msg, String data) {
            this.success = success;
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        static Result success(String data) {
            return new Result(true, STATUS_SUCCESS, "", data);
        }

        static Result failure(int code, String msg) {
            return new Result(false, code, msg, null);
        }
    }

    interface ApiService {
        @GET
        Observable<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST
        Observable<ResponseBody> post(@Url String url, @FieldMap Map<String, String> params);

        @Headers("toolapi: 1")
        @GET
        Observable<ResponseBody> getWithToolapiHeader(@Url String url, @QueryMap Map<String, String> params);
    }
}
