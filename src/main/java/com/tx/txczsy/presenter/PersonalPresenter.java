/*
 * Supplies the personal screen with data from three sources: the stored user list, a bundled
 * default JSON asset, and a server request for one user's data. Background work runs through
 * RxUtil, which runs the slow step in onSubThreadExecute and passes its result to
 * onMainThreadExecute, where the view is called. getBZZSYData returns both the formatted CZSYData
 * and the reply text. updateUserWithCsData writes a string to a stored user in the background and
 * reports nothing back.
 */
package com.tx.txczsy.presenter;

import com.dh.commonlibrary.listener.RxCallback;
import com.dh.commonlibrary.listener.RxCallbackSub;
import com.dh.commonlibrary.net.IResponseCallback2;
import com.dh.commonlibrary.utils.RxUtil;
import com.dh.commonlibrary.utils.Utils;
import com.google.gson.Gson;
import com.tx.txczsy.MyApplication;
import com.tx.txczsy.bean.CZSYData;
import com.tx.txczsy.bean.User;
import com.tx.txczsy.net.HttpManager;
import com.tx.txczsy.utils.CzsyUtil;
import com.tx.txczsy.utils.SqlUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class PersonalPresenter extends BPresenter<PersonalContract.IPersonalView> implements
        PersonalContract.IPersonalPresenter<PersonalContract.IPersonalView> {
    @Override
    public void getSelectedUser() {
        Subscription subscription = RxUtil.execute(new RxCallback<User, Integer>() {
            @Override
            public User onSubThreadExecute(Integer integer) {
                // Stays null unless a stored user has its selected flag set. The first such user
                // wins, and with none the view receives null.
                User user=null;
                List<User> users=SqlUtil.queryUser();
                for (User storedUser:users){
                    if (storedUser.isSelected()){
                        user=storedUser;
                        break;
                    }
                }
                return user;
            }

            @Override
            public void onMainThreadExecute(User user) {
                mView.showNewestUserResult(user);
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getDefaultData(boolean isDefault) {
        Subscription subscription = RxUtil.execute(new RxCallback<String, Integer>() {
            @Override
            public String onSubThreadExecute(Integer integer) {
                // The asset is read and decoded as UTF-8 on the worker thread. If decoding fails,
                // the string stays null and is passed on.
                byte[] defaultInfoBytes = Utils.readAssets(MyApplication.getContext(), "czsy_default_info.json");
                //字节数组转换成字符串（json）
                String defaultInfoJson = null;
                try {
                    defaultInfoJson = new String(defaultInfoBytes, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return defaultInfoJson;
            }

            @Override
            public void onMainThreadExecute(String defaultInfoJson) {
                try {
                    //解析json得到数据
                    JSONObject defaultJson = new JSONObject(defaultInfoJson);
                    JSONObject dataJson = defaultJson.getJSONObject("data");
                    CZSYData data = new Gson().fromJson(dataJson.toString(), CZSYData.class);
                    // Marks the parsed data as default before the content lists are filled in.
                    data.setDefault(true);
                    // Each detailed row's content object has arbitrary keys, so it is turned by
                    // hand into a list of key/value beans. For example, {"a":"1","b":"2"} gives
                    // two beans with keys a and b.
                    if (dataJson.has("table")) {
                        JSONObject tableJson = dataJson.getJSONObject("table");
                        if (tableJson.has("detailed")) {
                            JSONArray detailedJson = tableJson.getJSONArray("detailed");
                            for (int i = 0; i < detailedJson.length(); i++) {
                                JSONObject jsonObject = detailedJson.getJSONObject(i);
                                if (jsonObject.has("content")) {
                                    List<CZSYData.TableBeanX.DetailedBean.ContentBean> contentBeanList = new ArrayList<>();
                                    JSONObject contentJson = jsonObject.getJSONObject("content");
                                    Iterator<String> iterator = contentJson.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        String value = contentJson.getString(key);
                                        CZSYData.TableBeanX.DetailedBean.ContentBean contentBean = new CZSYData.TableBeanX.DetailedBean.ContentBean();
                                        contentBean.setKey(key);
                                        contentBean.setValue(value);
                                        contentBeanList.add(contentBean);
                                    }
                                    // Index i of the JSON array is matched to index i of the list
                                    // Gson built from the same array, so both must keep the same
                                    // order and length.
                                    CZSYData.TableBeanX.DetailedBean detailedBean = data.getTable().getDetailed().get(i);
                                    detailedBean.setList(contentBeanList);
                                }
                            }
                        }
                    }
                    mView.showDefaultResult(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any JSON error sends null to showDefaultResult rather than calling a failure
                    // callback.
                    mView.showDefaultResult(null);
                }
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getBZZSYData(User user) {
        final String username = user.getUsername();
        // Integer division by 1000 before sending, e.g. 1500000000123 becomes "1500000000".
        // formatCzsyData below still receives the undivided time.
        final String time = String.valueOf(user.getTime()/1000);
        final int sex = user.getGender();
        Subscription subscription = HttpManager.getBZZSYData(username, time,
                sex,new IResponseCallback2<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(int resultCode, String errorMsg) {
                        mView.showBZZSYFailed(resultCode, errorMsg);
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Formatting uses the username captured above but the user's own time,
                            // status and gender. The re-serialised reply text is passed along with
                            // the result.
                            CZSYData data = CzsyUtil.formatCzsyData(jsonObject,username,user.getTime(),user.getStatus(),user.getGender());
                            mView.showBZZSYResult(user,data,jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse errors use code -1, while onError keeps the server's code.
                            mView.showBZZSYFailed(-1, "数据出错啦");
                        }
                    }
                });
        addSubscrebe(subscription);
    }



    @Override
    public void updateUserWithCsData(final int id, final String csData) {
        // The update runs on a worker thread. No subscription goes to addSubscrebe, and the view
        // is not told when the write finishes.
        RxUtil.executeSubThread(new RxCallbackSub() {
            @Override
            public void onSubThreadExecute() {
                SqlUtil.updateUserWithCsData(id,csData);
            }
        });
    }
}
