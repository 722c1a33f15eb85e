/*
 * Wraps the WeChat open SDK API object for sending payment requests. The constructor creates the
 * API and registers it under the given app id. Before sending, sendPayReq checks two things in
 * order: that WeChat is installed, and that it supports the payment API level. Each failed check
 * shows its own toast and sends nothing.
 */
package com.dh.mysharelib.utils;

import android.content.Context;

import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.mysharelib.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayApiUtil {
    private Context mContext;
    private IWXAPI wxApi;

    private String mAppId_wx;

    public WXPayApiUtil(Context context, String appId_wx) {
        this.mContext = context;
        this.mAppId_wx = appId_wx;
        wxApi = WXAPIFactory.createWXAPI(context, appId_wx, true);
        wxApi.registerApp(appId_wx);
    }

    public void clear() {
        if (wxApi != null) {
            wxApi.detach();
        }
    }

    public IWXAPI getWxApi() {
        // Lazily rebuilds the API with the stored app id. Unlike the constructor, this path does
        // not call registerApp.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(mContext, mAppId_wx, true);
        }
        return wxApi;
    }


    public void sendPayReq(PayReq req) {
        if (wxApi == null) {
            // When no API exists, this fallback builds one from the request's own appId and
            // registers it, using the two-argument factory.
            wxApi = WXAPIFactory.createWXAPI(mContext, req.appId);
            wxApi.registerApp(req.appId);
        }
        boolean isInstallWX = wxApi.isWXAppInstalled();
        if (!isInstallWX) {
            ToastUtils.showToast(R.string.s_un_install_wx);
        } else {
            // 微信支付所需的最低 API 版本
            boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
            if (!isPaySupported) {
                ToastUtils.showToast(R.string.s_un_support_wx_pay);
            } else {
                // getWxApi returns the same non-null instance that was checked above.
                getWxApi().sendReq(req);
            }
        }

    }
}
