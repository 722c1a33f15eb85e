/*
 * Fetches CS data for a bid and limit through this app's HttpManager.getCsData2, reshapes the
 * response object into the list form that CSData is read from, and hands the result to the view. A
 * body that is not a JSON object is reported as failure -1 with a fixed message. HttpManager
 * errors pass through with their own code and message.
 */
package com.tx.txczsy.presenter;

import com.dh.commonlibrary.net.IResponseCallback2;
import com.google.gson.Gson;
import com.tx.txczsy.bean.CSData;
import com.tx.txczsy.net.HttpManager;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class DayTestPresenter extends BPresenter<DayTestContract.IDayTestView> implements DayTestContract.IDayTestPresenter<DayTestContract.IDayTestView> {
    @Override
    public void getMultiCSBidData(String bid, String limit) {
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

                    JSONObject data = new JSONObject(s);
                    JSONObject json = new JSONObject();
                    JSONArray jsonArray = new JSONArray();

                    // Each top-level key becomes one list entry. A body of {"a":X,"b":Y} is
                    // rebuilt as {"data":[{"bid":"a","detail":X},{"bid":"b","detail":Y}]}, which
                    // Gson then maps to CSData. An empty object gives an empty data array.
                    Iterator<String> keys = data.keys();
                    while(keys.hasNext()) {
                        JSONObject jsonObj = new JSONObject();
                        String key = keys.next();

                        jsonObj.put("bid",key);
                        Object value = data.get(key);
                        jsonObj.put("detail",value);

                        jsonArray.put(jsonObj);
                    }

                    json.put("data", jsonArray);

                    CSData csData = new Gson().fromJson(json.toString(), CSData.class);
                    mView.showCSData(csData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showCSDataFailed(-1, "数据出错啦");
                }
            }
        });
        addSubscrebe(subscription);
    }
}
