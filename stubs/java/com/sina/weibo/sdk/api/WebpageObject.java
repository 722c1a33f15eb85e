package com.sina.weibo.sdk.api;

/**
 * Plain stand-in for Weibo SDK 4.x's WebpageObject (Weibo is not rebuilt), written for this
 * project from its callers: a shared link.
 */
public class WebpageObject extends BaseMediaObject {

    public String defaultText;
}
