package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Plain stand-in for Weibo SDK 4.x's WbShareHandler (Weibo is not rebuilt; this lets the code run),
 * written for this project from its callers. As in the SDK, a share's outcome reaches the
 * WbShareCallback only through doResultIntent (called from the activity's onActivityResult). No
 * Weibo app exists here, so shareMessage opens nothing and records a failure; the next
 * doResultIntent reports it with onWbShareFail. A result intent carrying the SDK's
 * "_weibo_resp_errcode" (0 success, 1 cancel, other fail) is reported as such.
 */
public class WbShareHandler {

    private static final String EXTRA_ERRCODE = "_weibo_resp_errcode";

    private boolean mShareFailed;

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        mShareFailed = true;
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (data != null && data.hasExtra(EXTRA_ERRCODE)) {
            mShareFailed = false;
            int code = data.getIntExtra(EXTRA_ERRCODE, 2);
            if (code == 0) {
                callback.onWbShareSuccess();
            } else if (code == 1) {
                callback.onWbShareCancel();
            } else {
                callback.onWbShareFail();
            }
        } else if (mShareFailed) {
            mShareFailed = false;
            callback.onWbShareFail();
        }
    }
}
