/*
 * Presenter for the web screen: it fetches user info for a bridge request and supplies a URL
 * whitelist to the view. User info is requested through HttpManager with app id 8, turned into
 * UserData by Gson, and returned to the view together with the caller's function and command. The
 * whitelist is read from the first LitePal row on a background thread and reused while it is under
 * an hour old. Otherwise it is fetched from the server, shown, and written back to that row. Each
 * request's Subscription is passed to addSubscrebe on the base presenter.
 */
package com.tx.commonwebviewlib.presenter;

import com.dh.commonlibrary.listener.RxCallback;
import com.dh.commonlibrary.net.HttpUtil;
import com.dh.commonlibrary.net.IResponseCallback2;
import com.dh.commonlibrary.presenter.BPresenter;
import com.dh.commonlibrary.utils.RxUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.tx.commonwebviewlib.bean.WebWhiteListData;
import com.tx.loginmodule.bean.UserData;
import com.tx.loginmodule.http.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import rx.Subscription;

public class WebPresenter extends BPresenter<WebContract.IWebView>
        implements WebContract.IWebPresenter<WebContract.IWebView> {

    /**
     * Every result and every failure reaches mView with the same function and jsCommand, so the
     * view can reply to the matching bridge call.
     */
    @Override
    public void getUserInfo(String access_token, CallBackFunction function, String jsCommand) {
        Subscription subscription = HttpManager.getUserInfo(
                8,
                access_token,
                new IResponseCallback2<String>() {
                    // Completion needs no action here; results are handled in onNext and failures
                    // in onError.
                    public void onCompleted() {

                    }

                    public void onError(int resultCode, String errorMsg) {
                        // A status other than 1 from the server reports its msg with the fixed code
                        // -2; CODE_REQUEST_FAILED stays the transport result code.
                        mView.showUserInfoFailed(resultCode == HttpUtil.CODE_REQUEST_FAILED ? resultCode : -2, errorMsg, function, jsCommand);
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            // The body is first parsed as a JSONObject, so text that is not a JSON
                            // object lands in the JSONException branch below; only then is its
                            // string form handed to Gson.
                            JSONObject jsonObject = new JSONObject(s);
                            UserData userData = new Gson().fromJson(jsonObject.toString(), UserData.class);
                            mView.showUserInfoResult(userData, function, jsCommand);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse failures reuse CODE_REQUEST_FAILED, so by code alone the view
                            // sees them the same as transport failures; only the message tells
                            // them apart.
                            mView.showUserInfoFailed(HttpUtil.CODE_REQUEST_FAILED, "数据解析出错了", function, jsCommand);
                        }
                    }
                });
        addSubscrebe(subscription);
    }//end of getUserInfo method

    @Override
    public void getWhiteList() {

        // The LitePal query runs in onSubThreadExecute, and its list is handed to
        // onMainThreadExecute, where every view call of this path is made.
        Subscription subscription = RxUtil.execute(new RxCallback<List<WebWhiteListData>, Integer>() {
            @Override
            public List<WebWhiteListData> onSubThreadExecute(Integer integer) {
                return DataSupport.findAll(WebWhiteListData.class);
            }

            @Override
            public void onMainThreadExecute(List<WebWhiteListData> webWhiteListData) {
                // An empty table means nothing has been cached yet, so the network is the only
                // source.
                if (webWhiteListData.size() == 0) {
                    //没有缓存,先从服务器get
                    getWhiteListFromWeb();
                } else {
                    //有缓存,判断缓存是否可用
                    WebWhiteListData whiteListData = webWhiteListData.get(0);
                    // The cache lives 3600 * 1000 = 3,600,000 ms. A row saved at time T is reused
                    // while less than that has passed, and from exactly T plus one hour it is
                    // fetched again. Cache hits pass needSave false, so they never refresh the
                    // stored time.
                    if (System.currentTimeMillis() - whiteListData.getTime() < 3600 * 1000) {
                        //缓存还可用
                        parseWhiteList(webWhiteListData.get(0).getWhiteListJson(), false);
                    } else {
                        //缓存不可用
                        getWhiteListFromWeb();
                    }
                }
            }
        });
        addSubscrebe(subscription);
    }//end of getWhiteList method

    /**
     * Expects a JSON object whose "list" array holds strings. The view gets the list before
     * anything is stored, and only JSON that parsed is saved. needSave is true for network data
     * and false for data read back from the cache.
     */
    private void parseWhiteList(String whiteListJson, boolean needSave) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONObject(whiteListJson).getJSONArray("list");
            List<String> list = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is cast to String, so the array is expected to contain strings
                // only.
                String string = (String) jsonArray.get(i);
                list.add(string);
            }
            mView.showWhiteListResult(list);

            if (needSave) {
                //需要缓存
                WebWhiteListData webWhiteListData = new WebWhiteListData();
                webWhiteListData.setTime(System.currentTimeMillis());
                webWhiteListData.setWhiteListJson(whiteListJson);
                // Keeps the table at one row: a new row is saved when the table is empty;
                // otherwise the first row keeps its id and gets the new time and JSON.
                List<WebWhiteListData> all = DataSupport.findAll(WebWhiteListData.class);
                if (all.size() == 0) {
                    webWhiteListData.save();
                } else {
                    WebWhiteListData savedData = all.get(0);
                    webWhiteListData.setId(savedData.getId());
                    webWhiteListData.update(savedData.getId());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mView.showWhiteListFailed(HttpUtil.CODE_REQUEST_FAILED, "数据解析出错了");
        }
    }

    /**
     * Sends only the app_id that get adds. A success is parsed with needSave true so it is cached,
     * and an error passes the server's resultCode straight to the view.
     */
    private void getWhiteListFromWeb() {
        Subscription subscription =
                get("v1/app.whitelist/atdomain.html",
                        new HashMap<String, Object>(),
                        new IResponseCallback2<String>() {
                            public void onCompleted() {
                            }

                            public void onError(int resultCode, String errorMsg) {
                                mView.showWhiteListFailed(resultCode,errorMsg);
                            }

                            public void onNext(String s) {
                                parseWhiteList(s, true);
                            }
                        });
        addSubscrebe(subscription);
    }


    /**
     * Puts app_id "8" into the given map, which changes the caller's map, then sends a GET with no
     * extra headers through the HttpUtil singleton. It works like HttpManager.get with the id
     * fixed.
     */
    public static Subscription get(String url, Map<String, Object> pairs, IResponseCallback2 iResponseCallback2) {
        //添加app_id参数
        pairs.put("app_id", String.valueOf(8));
        return HttpUtil.getInstance().getWithoutHeader(url, pairs, iResponseCallback2);
    }



}//end of WebPresenter
