/*
 * Drives the home view from two sources: the local user table through SqlUtil, and the remote API
 * through this app's HttpManager. Local work runs in Rx chains that do the work on the io
 * scheduler and deliver to mView on the Android main thread. That work covers finding the selected
 * user, saving, updating the paid flag or stored analysis data, and reading the bundled default
 * data asset. Remote work starts an HttpManager request, and onNext parses the string body into
 * CZSYData, OrderInfo, OrderInfoPre or PayInfo. A JSONException during parsing is reported as code
 * -1. Every chain except updateUserWithCsData hands its Subscription to addSubscrebe.
 */
package com.tx.txczsy.presenter;

import com.dh.commonlibrary.net.IResponseCallback2;
import com.dh.commonlibrary.utils.Utils;
import com.google.gson.Gson;
import com.tx.txczsy.MyApplication;
import com.tx.txczsy.bean.CZSYData;
import com.tx.txczsy.bean.OrderInfo;
import com.tx.txczsy.bean.OrderInfoPre;
import com.tx.txczsy.bean.PayInfo;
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

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomePresenter extends BPresenter<HomeContract.IHomeView> implements HomeContract.IHomePresenter<HomeContract.IHomeView> {
    @Override
    public void getSelectedUser() {
        // The query runs on the io scheduler and the result is delivered on the main thread. A
        // failure ends in an onError that makes no view call, so the view hears nothing in that
        // case.
        Subscription subscription = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, User>() {
                    @Override
                    public User call(Integer integer) {
                        List<User> userList = SqlUtil.queryUser();
                        User user = null;
                        // Takes the first user in list order whose selected flag is set. If none
                        // is set, or the list is empty, null passes through map to onNext, so
                        // showUserResult receives null.
                        for (User u : userList) {
                            if (u.isSelected()) {
                                user = u;
                                break;
                            }
                        }
                        return user;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(User user) {
                        mView.showUserResult(user);
                    }
                });

        addSubscrebe(subscription);
    }

    @Override
    public void saveUser(User user) {

        Subscription subscription = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, User>() {
                    @Override
                    public User call(Integer integer) {
                        // The stored selected flags are reset before this user is saved. Because
                        // the save comes after the reset, the reset cannot clear the flag just
                        // written for this user.
                        SqlUtil.updateAllUserSelectedToDefault();
                        user.setSelected(true);
                        return SqlUtil.saveUser(user);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(User savedUser) {
                        // The view receives the user object passed in, now with its selected flag
                        // set, not the savedUser value that SqlUtil.saveUser returned.
                        mView.showSaveUserResult(user);
                    }
                });

        addSubscrebe(subscription);
    }

    @Override
    public void updateUser(final int id, final boolean isPaid) {
        Subscription subscription = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, User>() {
                    @Override
                    public User call(Integer integer) {
                        // isPaid is stored as 1 or 0. The row is then read back by id, so the view
                        // receives that user as stored.
                        SqlUtil.updateUser(id, isPaid ? 1 : 0);
                        return SqlUtil.queryUser(id);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(User user) {
                        mView.showUpdateUserResult(user);
                    }
                });
        addSubscrebe(subscription);
    }

    @Override
    public void updateUserWithCsData(final int id, final String csData) {
        // This Subscription is neither kept nor handed to addSubscrebe, and the view is never
        // called. Success, failure and the null returned from map are all ignored.
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, User>() {
                    @Override
                    public User call(Integer integer) {
                        SqlUtil.updateUserWithCsData(id, csData);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(User user) {

                    }
                });

    }


    @Override
    public void getDefaultData(boolean isDefault) {

        // The bundled czsy_default_info.json asset is read and decoded as UTF-8 on the io
        // scheduler, then parsed on the main thread.
        Subscription subscription = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer integer) {
                        byte[] defaultInfoBytes = Utils.readAssets(MyApplication.getContext(), "czsy_default_info.json");
                        String s = null;
                        try {
                            s = new String(defaultInfoBytes, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return s;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            // The asset must be an object holding a "data" object. Gson maps that
                            // object to CZSYData, which is flagged as default data before its
                            // table content is filled in by hand.
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject data = jsonObject.getJSONObject("data");
                            CZSYData czsyData = new Gson().fromJson(data.toString(), CZSYData.class);
                            czsyData.setDefault(true);

                            if (data.has("table")) {
                                JSONObject table = data.getJSONObject("table");
                                if (table.has("detailed")) {
                                    JSONArray detailed = table.getJSONArray("detailed");
                                    for (int i = 0; i < detailed.length(); i++) {
                                        JSONObject detailedJson = detailed.getJSONObject(i);
                                        // Each key/value pair of a "content" object becomes one
                                        // ContentBean. For example, content {"a":"1","b":"2"}
                                        // gives two beans: key a with value 1, and key b with
                                        // value 2. getString turns values that are not strings
                                        // into their string form.
                                        if (detailedJson.has("content")) {
                                            List<CZSYData.TableBeanX.DetailedBean.ContentBean> list = new ArrayList<>();
                                            JSONObject content = detailedJson.getJSONObject("content");
                                            Iterator<String> it = content.keys();
                                            while (it.hasNext()) {
                                                String key = it.next();
                                                String value = content.getString(key);
                                                CZSYData.TableBeanX.DetailedBean.ContentBean contentBean = new CZSYData.TableBeanX.DetailedBean.ContentBean();
                                                contentBean.setKey(key);
                                                contentBean.setValue(value);
                                                list.add(contentBean);
                                            }
                                            // The bean is looked up by the same index i in the
                                            // list that Gson built. This relies on that list
                                            // holding the detailed entries in the same order and
                                            // count as the JSON array.
                                            CZSYData.TableBeanX.DetailedBean detailedBean = czsyData.getTable().getDetailed().get(i);
                                            detailedBean.setList(list);
                                        }
                                    }
                                }
                            }
                            mView.showDefaultResult(czsyData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any JSONException, such as a missing "data" object, reaches the view
                            // as a null result rather than as a failure call.
                            mView.showDefaultResult(null);
                        }
                    }
                });
        addSubscrebe(subscription);

    }

    @Override
    public void getBZZSYData(User user) {
        final String username = user.getUsername();
        // The request sends user.getTime() divided by 1000, as a string. The undivided value is
        // what CzsyUtil.formatCzsyData receives below.
        final String time = String.valueOf(user.getTime() / 1000);
        int sex = user.getGender();

        Subscription subscription = HttpManager.getBZZSYData(username, time, sex, new IResponseCallback2<String>() {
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
                    JSONObject data = new JSONObject(s);
                    // CzsyUtil builds the CZSYData from the response and the user's name, full
                    // time, status and gender. The view also receives the response re-serialized
                    // as a JSON string.
                    CZSYData czsyData = CzsyUtil.formatCzsyData(data, username, user.getTime(), user.getStatus(), user.getGender());
                    mView.showBZZSYResult(user, czsyData, data.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showBZZSYFailed(-1,"数据出错啦");
                }
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void createOrder(String username, String gender, String birthday, String hour, long time) {
        Subscription subscription = HttpManager.createOrder(username, gender, birthday, hour, new IResponseCallback2<String>() {

            @Override
            public void onCompleted() {}

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showCreateOrderFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String result) {
                try {
                    // The body is parsed into a JSONObject first, so a body that is not a JSON
                    // object fails with code -1 before Gson runs. The same re-serialized string
                    // feeds Gson and is passed to the view.
                    JSONObject data = new JSONObject(result);
                    String json = data.toString();
                    OrderInfo orderInfo = new Gson().fromJson(json, OrderInfo.class);
                    mView.showCreateOrderResult(orderInfo, json);

                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showCreateOrderFailed(-1,"数据出错啦");
                }
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getOrderInfo(String order_sn, final User user) {
        Subscription subscription = HttpManager.getOrderInfoPre(order_sn, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showGetOrderInfoPreResultFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String result) {
                try {
                    JSONObject data = new JSONObject(result);
                    // The user plays no part in the request. It is carried through to the view so
                    // the order info arrives with the user it belongs to.
                    mView.showGetOrderInfoPreResult(new Gson().fromJson(data.toString(), OrderInfoPre.class), user);

                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showGetOrderInfoPreResultFailed(-1,"数据出错啦");
                }
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getPayInfo(String order_sn, final User user) {
        Subscription subscription = HttpManager.getPayInfo(order_sn, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showPayInfoFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String result) {
                try {
                    JSONObject data = new JSONObject(result);
                    // As in getOrderInfo, the user only travels back to the view alongside the
                    // mapped PayInfo.
                    mView.showPayInfoResult(new Gson().fromJson(data.toString(), PayInfo.class), user);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showPayInfoFailed(-1,"数据出错啦");
                }
            }
        });
        addSubscrebe(subscription);
    }
}
