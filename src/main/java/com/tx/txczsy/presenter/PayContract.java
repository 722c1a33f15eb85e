/*
 * Declares the payment screen contract: launching a payment, reading an order before and after
 * payment, and loading the available pay types, each with its view callbacks.
 */
package com.tx.txczsy.presenter;

import com.tx.txczsy.bean.BaseCSItem;
import com.tx.txczsy.bean.OrderInfoPre;
import com.tx.txczsy.bean.WxPayBean;

import java.util.ArrayList;

public interface PayContract {

    interface IPayView extends BaseContract.BaseView {
        //发起支付
        void showLaunchWxPayResult(WxPayBean wxPayBean);
        //发起支付
        void showLaunchAlipayPayResult(String s);
        //发起支付失败
        void showLaunchPayFailed(int resultCode, String errorMsg);

        //获取支付前订单信息
        void showOrderInfoPre(OrderInfoPre orderInfo,boolean isLaunchPay);

        //获取支付前订单信息失败
        void showOrderInfoPreFailed(int resultCode, String errorMsg);
        //支付后查询订单状态
        void showOrderInfoAfterPay(OrderInfoPre orderInfo,int requestTimes);

        /**
         * Receives one item per pay type for the bid and limit given to getPayType.
         */
        void showPayTypeResult(ArrayList<BaseCSItem> paytypeList);
        void showPayTypeFailed(int resultCode, String errorMsg);
    }

    /**
     * Each presenter method answers through the view methods above. The flags isLaunchPay and
     * requestTimes come back in showOrderInfoPre and showOrderInfoAfterPay.
     */
    interface IPayPresenter<T> extends BaseContract.BasePresenter<T> {
        //发起支付
        void launchPay(String order_title, String payment, int business, String relation, float money, String referer);
        //获取支付前订单信息
        void getOrderInfoPre(String orderSn,boolean isLaunchPay);

        //支付后查询订单状态
        void getOrderStatusAfterPay(String orderSn,int requestTimes);

        /**
         * Both arguments are strings. The outcome arrives through showPayTypeResult or
         * showPayTypeFailed.
         */
        void getPayType(String bid, String limit);
    }
}
