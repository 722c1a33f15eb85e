package com.sina.weibo.sdk.auth;

/**
 * Plain stand-in for Weibo SDK 4.x's WbConnectErrorMessage (Weibo is not rebuilt), written for
 * this project from its callers: why an authorization failed.
 */
public class WbConnectErrorMessage {

    private final String mErrorCode;
    private final String mErrorMessage;

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
