package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Plain stand-in for Weibo SDK 4.x's AuthInfo (Weibo is not rebuilt; this lets the code run),
 * written for this project from its callers: the app key, redirect URL and scope, which WbSdk.install
 * has no Weibo service to register with, so they are not kept.
 */
public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
