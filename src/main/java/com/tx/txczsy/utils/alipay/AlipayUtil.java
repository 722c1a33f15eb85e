package com.tx.txczsy.utils.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.tx.txczsy.Constants;

import java.util.Map;

/**
 * Runs an Alipay payment off the UI thread and reports back on the UI thread. 9000 (paid) and
 * 8000 (still being confirmed) both go to onSuccess, where the caller asks the server for the
 * order status; any other status goes to onFailed.
 */
public class AlipayUtil {

    public void startPay(final Activity activity, final String orderInfo, final AlipayCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                final String resultStatus = result == null ? null : result.get("resultStatus");
                final String memo = result == null ? null : result.get("memo");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (Constants.ALIPAY_SUCCESS.equals(resultStatus)
                                || Constants.ALIPAY_CONFIRM.equals(resultStatus)) {
                            callback.onSuccess(resultStatus, result, memo);
                        } else {
                            callback.onFailed(resultStatus);
                        }
                    }
                });
            }
        }).start();
    }
}
