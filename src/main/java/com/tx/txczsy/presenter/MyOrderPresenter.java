/*
 * Fetches a page of cs records and then server info for a set of ids, parses each JSON reply and
 * passes the result or a failure code to the attached view. Both requests are asynchronous: each
 * subscription is handed to the base presenter through addSubscrebe, and replies arrive through
 * the callback's onNext or onError. getServersInfo takes the record list only to hand it back
 * unchanged with the server map, so a caller that loads records first can join the two in the
 * view.
 */
package com.tx.txczsy.presenter;

import com.dh.commonlibrary.net.IResponseCallback2;
import com.google.gson.Gson;
import com.tx.txczsy.bean.CsRecordBean;
import com.tx.txczsy.bean.CsRecordServerInfo;
import com.tx.txczsy.net.HttpManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class MyOrderPresenter extends BPresenter<MyOrderContract.IMyOrderView> implements MyOrderContract.IMyOrderPresenter<MyOrderContract.IMyOrderView>{
    @Override
    public void getCsRecord(int limit, int page) {
        // The leading 1 and 0 are fixed arguments, while limit and page are passed straight
        // through. Network errors keep the server's code, and malformed bodies are reported as -1.
        Subscription subscription = HttpManager.getCsRecord(1, 0, limit, page, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showCsResultFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The body is parsed with org.json first so that non-object text raises
                    // JSONException and becomes a -1 failure. Only then is it re-serialised for
                    // Gson.
                    CsRecordBean data = new Gson().fromJson(jsonObject.toString(), CsRecordBean.class);
                    mView.showCsRecordResult(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showCsResultFailed(-1, "数据出错了");
                }
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getServersInfo(List<CsRecordBean.ListBean> csRecordData, String sids) {
        Subscription subscription = HttpManager.getServerInfo(sids, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showServersInfoFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Each top-level key maps to one server's object, e.g. {"12":{...},"15":{...}}
                    // yields a map with keys "12" and "15". A key whose value is not an object
                    // throws in getJSONObject and discards the whole map.
                    Iterator<String> iterator = jsonObject.keys();
                    Map<String, CsRecordServerInfo> serversInfoMap = new HashMap<>();
                    Gson gson = new Gson();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        JSONObject serverInfoJson = jsonObject.getJSONObject(key);
                        CsRecordServerInfo serverInfo = gson.fromJson(serverInfoJson.toString(), CsRecordServerInfo.class);
                        serversInfoMap.put(key, serverInfo);
                    }

                    // csRecordData is returned exactly as received, next to the map built from
                    // this reply.
                    mView.showServersInfoResult(serversInfoMap, csRecordData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showServersInfoFailed(-1, "数据出错了");
                }
            }
        });
        addSubscrebe(subscription);
    }
}
