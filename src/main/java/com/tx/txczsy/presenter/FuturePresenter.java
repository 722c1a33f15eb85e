/*
 * Fetches CS items for a bid and limit through this app's HttpManager.getCsData2 and passes them
 * to the view as a list of BaseCSItem. HttpManager errors reach the view with their own code and
 * message, and parse failures are reported as -1.
 */
package com.tx.txczsy.presenter;

import com.dh.commonlibrary.net.IResponseCallback2;
import com.dh.commonlibrary.utils.Utils;
import com.tx.txczsy.bean.BaseCSItem;
import com.tx.txczsy.net.HttpManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Subscription;

public class FuturePresenter extends BPresenter<FutureContract.IFutureView> implements FutureContract.IFuturePresenter<FutureContract.IFutureView> {
    @Override
    public void getMultiCSBidData(String bid, String limit) {
        // The request is the same one DayTestPresenter makes, but here the body is read as an
        // array instead of an object keyed by bid.
        Subscription subscription = HttpManager.getCsData2(bid, limit, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showCSDataFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                try {
                    // Each array element is mapped to a BaseCSItem. A body that is not a JSON
                    // array throws a JSONException, reported as failure -1.
                    ArrayList<BaseCSItem> list = Utils.parseJsonArr(new JSONArray(s), BaseCSItem.class);
                    mView.showCSData(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showCSDataFailed(-1, "数据出错啦");
                }
            }
        });
        addSubscrebe(subscription);
    }
}
