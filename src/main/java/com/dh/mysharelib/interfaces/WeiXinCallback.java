/*
 * Receives an access token and an account id after a successful login.
 */
package com.dh.mysharelib.interfaces;

public interface WeiXinCallback {

    void onTokenGetSuccess(String accessToken, String openId);
}
