/*
 * Runs payment requests: it launches a payment, fetches order info before or after paying, and
 * loads pay types, sending each parsed reply to the view. The pre-pay and post-pay order lookups
 * call the same endpoint. They differ only in which view method receives the OrderInfoPre and in
 * the value echoed back with it, isLaunchPay or requestTimes. Each subscription is passed to
 * addSubscrebe.
 */
package com.tx.txczsy.presenter;

import com.dh.commonlibrary.net.IResponseCallback2;
import com.dh.commonlibrary.utils.Utils;
import com.google.gson.Gson;
import com.tx.txczsy.bean.BaseCSItem;
import com.tx.txczsy.bean.OrderInfoPre;
import com.tx.txczsy.bean.WxPayBean;
import com.tx.txczsy.net.HttpManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class PayPresenter extends BPresenter<PayContract.IPayView> implements PayContract.IPayPresenter<PayContract.IPayView> {
    @Override
    public void launchPay(String order_title, String payment, int business, String relation, float money, String referer) {
        Subscription subscription = HttpManager.launchPay(order_title, payment, business, relation, money, referer, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showLaunchPayFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                // The reply decides the branch. A body that parses as a JSON object is read as
                // WxPayBean. Any text JSONObject rejects, such as a plain parameter string, goes
                // to the Alipay callback raw. Any JSON object takes the first branch.
                try{
                    JSONObject jsonObject = new JSONObject(s);
                    WxPayBean wxPayBean = new Gson().fromJson(jsonObject.toString(), WxPayBean.class);
                    mView.showLaunchWxPayResult(wxPayBean);
                }catch (JSONException e){
                    mView.showLaunchAlipayPayResult(s);
                }
            }
        });
        addSubscrebe(subscription);
    }
    @Override
    public void getOrderInfoPre(String orderSn, boolean isLaunchPay) {
        Subscription subscription = HttpManager.getOrderInfoPre(orderSn, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showOrderInfoPreFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                // Gson reads the raw body directly, and isLaunchPay is returned unchanged with the
                // order.
                OrderInfoPre orderInfoPre = new Gson().fromJson(s, OrderInfoPre.class);
                mView.showOrderInfoPre(orderInfoPre,isLaunchPay);
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getOrderStatusAfterPay(String orderSn, int requestTimes) {
        // Same request as getOrderInfoPre. Errors also go to showOrderInfoPreFailed, which carries
        // no requestTimes.
        Subscription subscription = HttpManager.getOrderInfoPre(orderSn, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showOrderInfoPreFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                OrderInfoPre orderInfoPre = new Gson().fromJson(s, OrderInfoPre.class);
                // requestTimes comes back unchanged, so the caller can count how many lookups it
                // has made.
                mView.showOrderInfoAfterPay(orderInfoPre,requestTimes);
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getPayType(String bid, String limit) {
            Subscription subscription = HttpManager.getPaytype(String.valueOf(bid), String.valueOf(limit), new IResponseCallback2<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(int resultCode, String errorMsg) {
                    mView.showPayTypeFailed(resultCode, errorMsg);
                }

                @Override
                public void onNext(String s) {
                    try {
                        // The body must be a JSON array, and each element becomes a BaseCSItem.
                        // Non-array text yields a -1 failure.
                        ArrayList<BaseCSItem> paytypeList = Utils.parseJsonArr(new JSONArray(s), BaseCSItem.class);
                        mView.showPayTypeResult(paytypeList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.showPayTypeFailed(-1, "数据出错了");
                    }
                }
            });
            addSubscrebe(subscription);
    }
}
