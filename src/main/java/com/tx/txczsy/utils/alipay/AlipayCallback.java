/*
 * Callback contract for an Alipay payment outcome: success with order id, result map and type, or
 * failure message.
 */
package com.tx.txczsy.utils.alipay;

import java.util.Map;

public interface AlipayCallback {
    void onSuccess(String orderId, Map<String, String> result, String type);

    void onFailed(String msg);
}
