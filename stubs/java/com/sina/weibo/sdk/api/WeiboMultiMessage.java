package com.sina.weibo.sdk.api;

/**
 * Plain stand-in for Weibo SDK 4.x's WeiboMultiMessage (Weibo is not rebuilt), written for this
 * project from its callers: what one share sends.
 */
public class WeiboMultiMessage {

    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
