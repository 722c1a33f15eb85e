/*
 * Backs the JieYi screen with three independent loads, each handed to addSubscrebe and answered
 * through mView: a network fetch of a BaseCSItem list, a database lookup of the selected user, and
 * a parse of the bundled default CZSYData asset. The two local loads go through RxUtil.execute,
 * which splits the work into onSubThreadExecute and onMainThreadExecute. The methods share only
 * the inherited view and subscription bookkeeping, so they can be called in any order.
 */
package com.tx.txczsy.presenter;

import com.dh.commonlibrary.listener.RxCallback;
import com.dh.commonlibrary.net.IResponseCallback2;
import com.dh.commonlibrary.utils.RxUtil;
import com.dh.commonlibrary.utils.Utils;
import com.google.gson.Gson;
import com.tx.txczsy.MyApplication;
import com.tx.txczsy.bean.BaseCSItem;
import com.tx.txczsy.bean.CZSYData;
import com.tx.txczsy.bean.User;
import com.tx.txczsy.net.HttpManager;
import com.tx.txczsy.utils.SqlUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class JieYiPresenter extends BPresenter<JieYiContract.IJieYiView> implements JieYiContract.IJieYiPresenter<JieYiContract.IJieYiView> {

    /**
     * Sends bid and limit to HttpManager.getCsData2 and expects the body to be a JSON array, which
     * is converted element by element into BaseCSItem objects.
     */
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
                    JSONArray jsonArray = new JSONArray(s);
                    ArrayList<BaseCSItem> datas = Utils.parseJsonArr(jsonArray, BaseCSItem.class);
                    mView.showCsDataResult(datas);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that does not parse as a JSON array is reported with code -1 and a
                    // fixed message, while transport errors in onError keep the server's own code
                    // and message.
                    mView.showCsDataFailed(-1, "数据有误");
                }

            }
        });
        addSubscrebe(subscription);
    }

    /**
     * Picks the first user flagged selected, in the order SqlUtil.queryUser returns them; the
     * break stops at that first match.
     */
    @Override
    public void getSelectedUser() {
        Subscription subscription = RxUtil.execute(new RxCallback<User, Integer>() {
            @Override
            public User onSubThreadExecute(Integer justParam) {
                List<User> users = SqlUtil.queryUser();
                User tempUser = null;

                for (User user : users) {
                    if (user.isSelected()) {
                        tempUser = user;
                        break;
                    }
                }

                // If no user is selected, or the table is empty, null is returned and
                // showNewestUserResult receives null.
                return tempUser;
            }

            @Override
            public void onMainThreadExecute(User result) {
                mView.showNewestUserResult(result);
            }
        });
        addSubscrebe(subscription);
    }

    /**
     * Reads the default CZSYData from the czsy_default_info.json asset instead of the network.
     */
    @Override
    public void getDefaultData(boolean isDefault) {
        Subscription subscription = RxUtil.execute(new RxCallback<String, Integer>() {
            @Override
            public String onSubThreadExecute(Integer integer) {
                byte[] bytes = Utils.readAssets(MyApplication.getContext(), "czsy_default_info.json");
                String s = null;
                try {
                    // The asset bytes are decoded as UTF-8; if decoding throws, s stays null.
                    s = new String(bytes, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return s;
            }

            @Override
            public void onMainThreadExecute(String s) {
                try {
                    // Any JSONException in this block ends in showDefaultResult(null), so the view
                    // must accept a null result.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();

                    CZSYData commonItems = gson.fromJson(dataJson.toString(), CZSYData.class);
                    // setDefault(true) marks the object as built from the bundled asset.
                    commonItems.setDefault(true);

                    // Each content object is read key by key, because its keys are not fixed
                    // fields. Example: content {"a":"1","b":"2"} becomes two ContentBeans, (a, 1)
                    // then (b, 2), in the order keys() yields them.
                    if (dataJson.has("table")) {
                        JSONObject tableJson = dataJson.getJSONObject("table");
                        if (tableJson.has("detailed")) {
                            JSONArray jsonArray = tableJson.getJSONArray("detailed");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                if (json.has("content")) {
                                    List<CZSYData.TableBeanX.DetailedBean.ContentBean> contentBeans = new ArrayList<>();
                                    JSONObject contentJson = json.getJSONObject("content");
                                    Iterator<String> keys = contentJson.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        String value = contentJson.getString(key);

                                        CZSYData.TableBeanX.DetailedBean.ContentBean contentBean = new CZSYData.TableBeanX.DetailedBean.ContentBean();
                                        contentBean.setKey(key);
                                        contentBean.setValue(value);
                                        contentBeans.add(contentBean);
                                    }
                                    // Relies on getDetailed() holding the beans in the same order
                                    // as the JSON array, so index i from the array names the
                                    // matching bean; entries without content get no list.
                                    CZSYData.TableBeanX.DetailedBean detailedBean = commonItems.getTable().getDetailed().get(i);
                                    detailedBean.setList(contentBeans);

                                }
                            }
                        }
                    }

                    mView.showDefaultResult(commonItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showDefaultResult(null);
                }
            }
        });
        addSubscrebe(subscription);
    }
}
