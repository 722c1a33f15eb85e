package com.sina.weibo.sdk.share;

/**
 * Plain stand-in for Weibo SDK 4.x's WbShareCallback (Weibo is not rebuilt), written for this
 * project from its callers.
 */
public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
