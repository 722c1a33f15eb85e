package com.sina.weibo.sdk.auth;

/**
 * Plain stand-in for Weibo SDK 4.x's WbAuthListener (Weibo is not rebuilt), written for this
 * project from its callers.
 */
public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
