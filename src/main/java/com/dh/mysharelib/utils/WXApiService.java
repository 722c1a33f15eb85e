/*
 * Retrofit declarations for two GET calls: one exchanges an authorization code for an access
 * token, the other fetches user info with that token and openid. Both return raw response bodies
 * as RxJava Observables.
 */
package com.dh.mysharelib.utils;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface WXApiService {
    @GET("oauth2/access_token")
    Observable<ResponseBody> getAccessToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);

    @GET("userinfo")
    Observable<ResponseBody> getUserInfo(@Query("access_token") String access_token, @Query("openid") String openid);
}
