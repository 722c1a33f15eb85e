package com.sina.weibo.sdk.auth;

/**
 * Plain stand-in for Weibo SDK 4.x's WbConnectErrorMessage (Weibo is not rebuilt), written for
 * this project from its callers: what WbAuthListener.onFailure receives (the callers do not read it).
 */
public class WbConnectErrorMessage {
}
