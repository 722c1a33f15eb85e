package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Plain stand-in for Weibo SDK 4.x's BaseMediaObject (Weibo is not rebuilt), written for this
 * project from its callers: the fields of a shared item. Nothing is sent anywhere (see
 * WbShareHandler), so setThumbImage keeps nothing.
 */
public abstract class BaseMediaObject {

    public String actionUrl;
    public String identify;
    public String title;
    public String description;

    public void setThumbImage(Bitmap bitmap) {
    }
}
