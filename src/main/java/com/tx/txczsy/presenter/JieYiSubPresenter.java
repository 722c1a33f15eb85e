/*
 * Fetches a BaseCSItem list for the sub screen the same way JieYiPresenter.getCsData does:
 * HttpManager.getCsData2 returns a JSON array, which is parsed and shown, and failures go to
 * showCsDataFailed.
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

public class JieYiSubPresenter extends BPresenter<JieYiSubContract.IJieYiSubView> implements JieYiSubContract.IJieYiSubPresenter<JieYiSubContract.IJieYiSubView> {

    @Override
    public void getCsData(String bid, String limit) {
        Subscription subscription = HttpManager.getCsData2(bid, limit, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showCsDataFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                try {
                    // A body that is not a JSON array is caught below and reported as code -1 with
                    // a fixed message, while onError passes on the server's code and message
                    // unchanged.
                    JSONArray jsonArray = new JSONArray(s);
                    ArrayList<BaseCSItem> datas = Utils.parseJsonArr(jsonArray, BaseCSItem.class);
                    mView.showCsDataResult(datas);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showCsDataFailed(-1, "数据有误");
                }

            }
        });
        addSubscrebe(subscription);
    }
}
