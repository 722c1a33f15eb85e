package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Plain stand-in for Weibo SDK 4.x's WbSdk (Weibo is not rebuilt; this lets the code run), written
 * for this project from its callers. There is no Weibo service to set up, so install does nothing.
 */
public class WbSdk {

    public static void install(Context context, AuthInfo authInfo) {
    }
}
