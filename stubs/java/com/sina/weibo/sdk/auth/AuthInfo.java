package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Plain stand-in for Weibo SDK 4.x's AuthInfo (Weibo is not rebuilt; this lets the code run),
 * written for this project from its callers: the app key, redirect URL and scope.
 */
public class AuthInfo {

    private final String mAppKey;
    private final String mRedirectUrl;
    private final String mScope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        mAppKey = appKey;
        mRedirectUrl = redirectUrl;
        mScope = scope;
    }
}
