/*
 * Receives WeChat's pay callback and turns the error code of a PayResp into one of three
 * CommonBean event types. The event is posted on the default EventBus before the page closes.
 * Requests and responses of other types post nothing and only finish the page.
 */
package com.tx.txczsy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tx.txczsy.Constants;
import com.tx.txczsy.bean.CommonBean;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat pay callback page. The result goes to PayActivity as a CommonBean event: success,
 * cancel, or failed for any other code.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        // If the SDK does not handle the intent, no callback follows, so the page closes right
        // away.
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
        // Responses that are not PayResp post no event but still close the page below.
        if (baseResp instanceof PayResp) {
            CommonBean event = new CommonBean();
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    event.setType(Constants.EVENT_TYPE.TYPE_WEIXIN_PAY_SUCCESS);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    event.setType(Constants.EVENT_TYPE.TYPE_WEIXIN_PAY_CANCEL);
                    break;
                // Every code besides ERR_OK and ERR_USER_CANCEL counts as failure, so a subscriber
                // sees exactly one of the three types.
                default:
                    event.setType(Constants.EVENT_TYPE.TYPE_WEIXIN_PAY_FAILED);
                    break;
            }
            // This uses post, not postSticky, so only subscribers registered on the default bus at
            // this moment receive the result.
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
