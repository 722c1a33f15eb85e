/*
 * Persists a Weibo OAuth2 token's uid, access token, refresh token and expiry time into a private
 * SharedPreferences file, and wipes that file on clear. Both methods open the same file by name,
 * so clear removes every key that writeAccessToken stored.
 */
package com.dh.mysharelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权得到的Token
 */
public class AccessTokenKeeper {
    /**
     * Both methods must use this one name; if they differed, clear would leave the written token
     * behind.
     */
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    /**
     * 保存Token
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putString(KEY_REFRESH_TOKEN, token.getRefreshToken());
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        // apply queues the disk write asynchronously, so the method returns before the values
        // reach the file.
        editor.apply();
    }

    /**
     * 清空Token
     */
    public static void clear(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        pref.edit().clear().apply();
    }
}
