/*
 * Runs a QQ login through the Tencent SDK and hands the resulting access token and openid to a
 * WeiXinCallback. qqLogin creates the SDK instance, builds a listener, keeps it in mLoginListener
 * and starts the login. The host Activity must then forward its onActivityResult to this object,
 * which passes the result and the stored listener back to the SDK. Errors and cancels only show a
 * toast, and the callback runs only when a non-empty openid came back.
 */
package com.dh.mysharelib.utils;

import android.app.Activity;
import android.content.Intent;

import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.mysharelib.interfaces.WeiXinCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录：授权成功后把access_token和openid交给回调
 */
public class QQLoginUtil {
    private Activity mActivity;
    private String mAppId;
    /**
     * Set by qqLogin; until then onActivityResult passes nothing to the SDK.
     */
    private IUiListener mLoginListener;

    public QQLoginUtil(Activity activity, String appId_qq) {
        this.mActivity = activity;
        this.mAppId = appId_qq;
    }

    public void qqLogin(final WeiXinCallback weiXinCallback) {
        Tencent tencent = Tencent.createInstance(mAppId, mActivity.getApplicationContext());
        mLoginListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                String openId = null;
                String accessToken = null;
                if (response instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) response;
                    // optString yields an empty string rather than null for a missing key, which
                    // is why the check below also tests the length.
                    openId = jsonObject.optString("openid");
                    accessToken = jsonObject.optString("access_token");
                }
                if (openId == null || openId.length() == 0) {
                    ToastUtils.showToast("QQ登录失败");
                    return;
                }
                if (weiXinCallback != null) {
                    weiXinCallback.onTokenGetSuccess(accessToken, openId);
                }
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtils.showToast("QQ登录失败");
            }

            @Override
            public void onCancel() {
                ToastUtils.showToast("取消QQ登录");
            }
        };
        tencent.login(mActivity, "all", mLoginListener);
    }

    /**
     * 在Activity的onActivityResult中调用，把登录结果交给QQ SDK
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mLoginListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mLoginListener);
        }
    }
}
