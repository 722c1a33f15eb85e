package com.sina.weibo.sdk.auth;

/**
 * Plain stand-in for Weibo SDK 4.x's Oauth2AccessToken (Weibo is not rebuilt), written for this
 * project from its callers. No authorization happens here (SsoHandler always fails), so the only
 * token is the empty one the callers make with new Oauth2AccessToken(): no uid, access token or
 * refresh token, no expiry time, and not a valid session.
 */
public class Oauth2AccessToken {

    public boolean isSessionValid() {
        return false;
    }

    public String getUid() {
        return "";
    }

    public String getToken() {
        return "";
    }

    public String getRefreshToken() {
        return "";
    }

    public long getExpiresTime() {
        return 0;
    }
}
