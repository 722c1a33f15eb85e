package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Plain stand-in for Weibo SDK 4.x's WbShareHandler (Weibo is not rebuilt; this lets the code run),
 * written for this project from its callers. As in the SDK, a share's outcome would reach the
 * WbShareCallback only through doResultIntent, from the result of the Weibo app's share screen. No
 * Weibo app exists here, so shareMessage (client only) opens nothing and no result ever comes back.
 */
public class WbShareHandler {

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
    }
}
