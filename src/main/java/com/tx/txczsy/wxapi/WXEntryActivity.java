/*
 * Receives WeChat's callback intent, hands it to the SDK and closes at once: a successful auth
 * response stores its code first, and any other request or response only finishes the page.
 */
package com.tx.txczsy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dh.commonlibrary.utils.SharedPreferencesUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login callback page. A granted auth code is kept under "wxcode", where the login screens
 * pick it up in onResume.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        // When the SDK does not handle the intent, no onReq or onResp will follow, so the page
        // closes itself.
        if (!mWxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest callback when the running page is reused.
        setIntent(intent);
        if (!mWxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only an auth response with ERR_OK writes "wxcode"; a cancel or a denial leaves whatever
        // is stored there untouched.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) baseResp).code;
            SharedPreferencesUtil.getInstance().putString("wxcode", code);
        }
        finish();
    }
}
