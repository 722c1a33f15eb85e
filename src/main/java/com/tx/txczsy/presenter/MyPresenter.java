/*
 * Drives the account screen. Logout and user-info requests go through the login module's
 * HttpManager, while the cs record and server info requests use the app's own HttpManager, written
 * with its full name because both classes share a simple name. Each request's subscription is
 * handed to addSubscrebe, and its reply is routed to a matching show...Result or show...Failed
 * method on the view. Malformed bodies are reported with code -1, and network errors keep the
 * server's code.
 */
package com.tx.txczsy.presenter;

import com.dh.commonlibrary.net.IResponseCallback2;
import com.google.gson.Gson;
import com.tx.loginmodule.bean.UserData;
import com.tx.loginmodule.http.HttpManager;
import com.tx.txczsy.bean.CsRecordBean;
import com.tx.txczsy.bean.CsRecordServerInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class MyPresenter extends BPresenter<MyContract.IMyView> implements MyContract.IMyPresenter<MyContract.IMyView>{
    @Override
    public void logout(String accessToken) {
        // The 22 is a fixed first argument, also used by getUserInfo.
        Subscription subscription = HttpManager.logout(22, accessToken, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showLogoutFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                // The reply body is ignored, so any onNext counts as a successful logout.
                mView.showLogout();
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getUserInfo(String accessToken) {
        Subscription subscription = HttpManager.getUserInfo(22, accessToken, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showUserInfoFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Parsing with JSONObject first makes non-object bodies fail with -1. The
                    // re-serialised text then fills UserData through Gson.
                    UserData userData = new Gson().fromJson(jsonObject.toString(), UserData.class);
                    mView.showUserInfoResult(userData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showUserInfoFailed(-1, "数据出错了");
                }
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getCsRecord(int limit, int page) {
        // Fully qualified because the imported HttpManager is the login module's class. The fixed
        // 1 and 0 match the order presenter's call.
        Subscription subscription = com.tx.txczsy.net.HttpManager.getCsRecord(1, 0, limit, page, new IResponseCallback2<String>() {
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
        // Same endpoint and parsing as the order presenter's server info request.
        Subscription subscription = com.tx.txczsy.net.HttpManager.getServerInfo(sids, new IResponseCallback2<String>() {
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
                    // Builds a map from each top-level key to its server info, e.g. {"3":{...}}
                    // gives one entry under "3". A single key with a non-object value fails the
                    // whole reply with -1.
                    Iterator<String> iterator = jsonObject.keys();
                    Map<String, CsRecordServerInfo> serversInfoMap = new HashMap<>();
                    Gson gson = new Gson();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        JSONObject serverInfoJson = jsonObject.getJSONObject(key);
                        CsRecordServerInfo serverInfo = gson.fromJson(serverInfoJson.toString(), CsRecordServerInfo.class);
                        serversInfoMap.put(key, serverInfo);
                    }

                    // csRecordData is passed back untouched so the view can pair records with the
                    // server map.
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
