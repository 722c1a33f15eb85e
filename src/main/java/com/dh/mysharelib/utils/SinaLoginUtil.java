/*
 * Drives Weibo single sign-on and reports the resulting token. initWbSdk installs the SDK with the
 * given app id plus Const.SINA_REDIRECTURL and Const.SINA_SCOPE. login starts authorization
 * through an SsoHandler, and ssoCallBack passes the host Activity's result back to that handler so
 * authorization can finish. On success the token is saved through AccessTokenKeeper and handed to
 * the WeiXinCallback. Cancel, failure and an invalid session produce no callback at all.
 */
package com.dh.mysharelib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dh.mysharelib.interfaces.WeiXinCallback;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class SinaLoginUtil {

    private static final int MSG_FETCH_TOKEN_SUCCESS = 0x1;
    private static final int MSG_FETCH_TOKEN_FAILED = 0x2;

    public static final int SINA_ACTION_LOGIN = 0;
    // 获取用户信息
    public static final int ACTION_USERINFO = 3;
    /**
     * 微博授权得到的Token
     */
    private Oauth2AccessToken mAccessToken;
    /**
     * An Activity is required, not just a Context, because the success path posts work with
     * runOnUiThread.
     */
    private Activity mContext;
    private SsoHandler mSsoHandler;

    public SinaLoginUtil(Activity context) {
        mContext = context;
        mSsoHandler = new SsoHandler(context);
    }

    /**
     * Builds a new handler if authSuccess cleared the old one, so logging in again after a
     * successful login still works.
     */
    public void login(WeiXinCallback weiXinCallback) {
        if (mSsoHandler == null) {
            mSsoHandler = new SsoHandler(mContext);
        }
        mSsoHandler.authorize(new SelfWbAuthListener(weiXinCallback));
    }

    /**
     * 微博账号退出接口
     * 清空保存的授权信息。
     */
    public void logout(Context context) {
        AccessTokenKeeper.clear(context.getApplicationContext());
        // Replaced with an empty token rather than null, which keeps the field non-null.
        mAccessToken = new Oauth2AccessToken();

    }

    public static void initWbSdk(Context context, String appId_weibo) {
        WbSdk.install(context, new AuthInfo(context, appId_weibo, Const.SINA_REDIRECTURL, Const.SINA_SCOPE));
    }


    private class SelfWbAuthListener implements WbAuthListener {

        private WeiXinCallback weiXinCallback;

        public SelfWbAuthListener(WeiXinCallback weiXinCallback) {
            this.weiXinCallback = weiXinCallback;
        }

        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // Moves to the UI thread so that the field update, the save and the caller's callback
            // all run there.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    // An invalid session is dropped: nothing is saved and the callback is not
                    // called.
                    if (mAccessToken.isSessionValid()) {
                        // 保存 Token
                        AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
                        authSuccess(weiXinCallback);
                    }
                }
            });

        }

        @Override
        public void cancel() {
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
        }
    }

    private void authSuccess(WeiXinCallback weiXinCallback) {
        // Once cleared, ssoCallBack ignores further results until login() builds a new handler.
        mSsoHandler = null;
        if (weiXinCallback != null) {
            // The Weibo uid is passed in the openId slot.
            weiXinCallback.onTokenGetSuccess(mAccessToken.getToken(), mAccessToken.getUid());
        }
    }


    public void ssoCallBack(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


}
