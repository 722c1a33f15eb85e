package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Plain stand-in for Weibo SDK 4.x's ImageObject (Weibo is not rebuilt), written for this project
 * from its callers: a shared image. Nothing is sent anywhere (see WbShareHandler), so
 * setImageObject keeps nothing.
 */
public class ImageObject extends BaseMediaObject {

    public void setImageObject(Bitmap bitmap) {
    }
}
