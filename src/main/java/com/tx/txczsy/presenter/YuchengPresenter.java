/*
 * Fetches four fortune readings for a stored user through the app's HttpManager, shows each on
 * mView, then writes the raw JSON reply into that user's database row. Matching getDefault methods
 * read bundled asset files instead, unwrap their "data" object and hand the parsed bean to the
 * view. The remaining methods find the selected user, set a user's paid flag, and fetch order and
 * payment details. Network and RxUtil.execute subscriptions are passed to addSubscrebe from
 * BPresenter, while the follow-up database writes are started with RxUtil.executeSubThread and not
 * kept.
 */
package com.tx.txczsy.presenter;

import com.dh.commonlibrary.listener.RxCallback;
import com.dh.commonlibrary.listener.RxCallbackSub;
import com.dh.commonlibrary.net.IResponseCallback2;
import com.dh.commonlibrary.utils.RxUtil;
import com.dh.commonlibrary.utils.Utils;
import com.google.gson.Gson;
import com.tx.txczsy.MyApplication;
import com.tx.txczsy.bean.Liunian2019Bean;
import com.tx.txczsy.bean.OrderInfoPre;
import com.tx.txczsy.bean.PayInfo;
import com.tx.txczsy.bean.Shengxiao2019Bean;
import com.tx.txczsy.bean.ShengxiaoyunchengBean;
import com.tx.txczsy.bean.ShiniandayunBean;
import com.tx.txczsy.bean.User;
import com.tx.txczsy.net.HttpManager;
import com.tx.txczsy.utils.SqlUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class YuchengPresenter extends BPresenter<YuchengContract.IYuchengView> implements YuchengContract.IYuchengPresenter<YuchengContract.IYuchengView> {

    @Override
    public void getShengxiaoyuncheng(final User user) {
        // Integer division by 1000 turns the stored millisecond time into whole seconds; for
        // example, 123456789012 becomes 123456789, and the fraction is dropped.
        long gongli = user.getTime() / 1000;
        int gender = user.getGender();
        // otime is the current time in seconds and does not come from the user.
        long otime = System.currentTimeMillis() / 1000;
        Subscription subscription = HttpManager.getShengxiaoyuncheng(gongli, gender, otime, new IResponseCallback2<String>() {
            @Override
            public void onError(int resultCode, String errorMsg) {
                // Server failures pass through unchanged; none of the four readings uses a local
                // error code.
                mView.showShengxiaoyunchengFailed(resultCode, errorMsg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String result) {
                ShengxiaoyunchengBean bean = new Gson().fromJson(result, ShengxiaoyunchengBean.class);
                // The view is shown the parsed bean before the write to the database is started.
                mView.showShengxiaoyunchengResult(user, bean);

                RxUtil.executeSubThread(new RxCallbackSub() {
                    @Override
                    public void onSubThreadExecute() {
                        // The unparsed JSON string, not the bean, is stored under the key
                        // "shengxiaoyuncheng" in the row with this user's id; the other three
                        // readings use their own keys in the same way.
                        Map<String, String> dataMap = new HashMap<>();
                        dataMap.put("shengxiaoyuncheng", result);
                        SqlUtil.updateUserWithMap(user.getId(), dataMap);
                    }
                });
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getShiniandayun(final User user) {
        String username = user.getUsername();
        // Same millisecond-to-second step as above; unlike getShengxiaoyuncheng, this request also
        // carries the username and sends no current time.
        long gongli = user.getTime() / 1000;
        int sex = user.getGender();
        Subscription subscription = HttpManager.getShiniandayun(username, gongli, sex, new IResponseCallback2<String>() {
            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showShiniandayunFailed(resultCode, errorMsg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String result) {
                ShiniandayunBean bean = new Gson().fromJson(result, ShiniandayunBean.class);
                // As with getShengxiaoyuncheng, the bean is shown before the raw reply is written
                // under "shiniandayun".
                mView.showShiniandayunResult(user, bean);

                RxUtil.executeSubThread(new RxCallbackSub() {
                    @Override
                    public void onSubThreadExecute() {
                        Map<String, String> dataMap = new HashMap<>();
                        dataMap.put("shiniandayun", result);
                        SqlUtil.updateUserWithMap(user.getId(), dataMap);
                    }
                });
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getLiunian2019(final User user) {
        String username = user.getUsername();
        int gender = user.getGender();
        long gongli = user.getTime() / 1000;
        Subscription subscription = HttpManager.getLiunian2019(username, gongli, gender, new IResponseCallback2<String>() {
            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showLiunian2019Failed(resultCode, errorMsg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String result) {
                Liunian2019Bean bean = new Gson().fromJson(result, Liunian2019Bean.class);
                mView.showLiunian2019Result(user, bean);

                RxUtil.executeSubThread(new RxCallbackSub() {
                    @Override
                    public void onSubThreadExecute() {
                        Map<String, String> dataMap = new HashMap<>();
                        dataMap.put("liunian2019", result);
                        SqlUtil.updateUserWithMap(user.getId(), dataMap);
                    }
                });
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getShengxiao2019(final User user) {
        String username = user.getUsername();
        long gongli = user.getTime() / 1000;
        int gender = user.getGender();
        Subscription subscription = HttpManager.getShengxiao2019(username, gongli, gender, new IResponseCallback2<String>() {
            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showShengxiao2019Failed(resultCode, errorMsg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String result) {
                Shengxiao2019Bean bean = new Gson().fromJson(result, Shengxiao2019Bean.class);
                mView.showShengxiao2019Result(user, bean);

                RxUtil.executeSubThread(new RxCallbackSub() {
                    @Override
                    public void onSubThreadExecute() {
                        Map<String, String> dataMap = new HashMap<>();
                        dataMap.put("shengxiao2019", result);
                        SqlUtil.updateUserWithMap(user.getId(), dataMap);
                    }
                });
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getDefaultShengxiaoyunchengData(final boolean isDefault) {
        // RxUtil.execute receives a callback whose onSubThreadExecute builds the bean and whose
        // onMainThreadExecute passes it to the view; the returned Subscription is kept through
        // addSubscrebe.
        Subscription subscription = RxUtil.execute(new RxCallback<ShengxiaoyunchengBean, Integer>() {
            @Override
            public ShengxiaoyunchengBean onSubThreadExecute(Integer justParam) {
                // The bean stays null if the asset is not valid JSON or lacks a "data" object, and
                // the view is then called with null.
                ShengxiaoyunchengBean shengxiaoyunchengBean = null;
                try {
                    // Only the object under the top-level "data" key is mapped by Gson; the rest
                    // of the asset file is ignored.
                    byte[] assetBytes = Utils.readAssets(MyApplication.getContext(), "shengxiaoyuncheng.json");
                    String result = new String(assetBytes, "utf-8");
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    shengxiaoyunchengBean = new Gson().fromJson(data.toString(), ShengxiaoyunchengBean.class);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return shengxiaoyunchengBean;
            }

            @Override
            public void onMainThreadExecute(ShengxiaoyunchengBean shengxiaoyunchengBean) {
                mView.showDefaultShengxiaoyunchengResult(shengxiaoyunchengBean);
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getDefaultShengxiao2019Data(final boolean isDefault) {
        Subscription subscription = RxUtil.execute(new RxCallback<Shengxiao2019Bean, Integer>() {
            @Override
            public Shengxiao2019Bean onSubThreadExecute(Integer justParam) {
                Shengxiao2019Bean bean = null;
                // Unlike getDefaultShengxiaoyunchengData, the asset is read outside the try block,
                // so anything the read throws is not caught here.
                byte[] assetBytes = Utils.readAssets(MyApplication.getContext(), "shengxiao2019.json");
                try {
                    String result = new String(assetBytes, "utf-8");
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    bean = new Gson().fromJson(data.toString(), Shengxiao2019Bean.class);
                    // The caller's isDefault flag is copied onto the bean, and only after parsing
                    // succeeds, since a failed parse leaves bean null.
                    bean.setDefault(isDefault);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return bean;
            }

            @Override
            public void onMainThreadExecute(Shengxiao2019Bean bean) {
                mView.showDefaultShengxiao2019Result(bean);
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getDefaultLiunian2019Data(final boolean isDefault) {
        Subscription subscription = RxUtil.execute(new RxCallback<Liunian2019Bean, Integer>() {
            @Override
            public Liunian2019Bean onSubThreadExecute(Integer justParam) {
                Liunian2019Bean bean = null;
                byte[] assetBytes = Utils.readAssets(MyApplication.getContext(), "liunian2019.json");
                try {
                    String result = new String(assetBytes, "utf-8");
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    bean = new Gson().fromJson(data.toString(), Liunian2019Bean.class);
                    bean.setDefault(isDefault);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return bean;
            }

            @Override
            public void onMainThreadExecute(Liunian2019Bean bean) {
                mView.showDefaultLiunian2019Result(bean);
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getDefaultShiniandayunData(final boolean isDefault) {
        Subscription subscription = RxUtil.execute(new RxCallback<ShiniandayunBean, Integer>() {
            @Override
            public ShiniandayunBean onSubThreadExecute(Integer justParam) {
                ShiniandayunBean bean = null;
                // Same asset steps as the other default loaders, with shiniandayun.json as the
                // source.
                byte[] assetBytes = Utils.readAssets(MyApplication.getContext(), "shiniandayun.json");
                try {
                    String result = new String(assetBytes, "utf-8");
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    bean = new Gson().fromJson(data.toString(), ShiniandayunBean.class);
                    bean.setDefault(isDefault);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return bean;
            }

            @Override
            public void onMainThreadExecute(ShiniandayunBean bean) {
                mView.showDefaultShiniandayunResult(bean);
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getSelectedUser() {
        // Every stored user is loaded and scanned in memory; no query filters on the selected flag
        // here.
        Subscription subscription = RxUtil.execute(new RxCallback<User, Integer>() {
            @Override
            public User onSubThreadExecute(Integer justParam) {
                // Returns the first user in SqlUtil.queryUser's order whose selected flag is set;
                // with no such user, or with no users at all, null is passed to
                // showNewestUserResult.
                User selectedUser = null;
                List<User> userList = SqlUtil.queryUser();
                for (User user : userList) {
                    if (user.isSelected()) {
                        selectedUser = user;
                        break;
                    }
                }
                return selectedUser;
            }

            @Override
            public void onMainThreadExecute(User user) {
                mView.showNewestUserResult(user);
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void updateUser(final int id, final boolean isPaid) {
        // The write and the re-read both happen in onSubThreadExecute, one after the other, so the
        // view never gets the row as it was before the update.
        Subscription subscription = RxUtil.execute(new RxCallback<User, Integer>() {
            @Override
            public User onSubThreadExecute(Integer justParam) {
                // The flag is stored as 1 or 0, and the row is then read back by id, so the view
                // gets the user as saved, including fields this call did not touch.
                SqlUtil.updateUser(id, isPaid ? 1 : 0);
                return SqlUtil.queryUser(id);
            }

            @Override
            public void onMainThreadExecute(User user) {
                mView.showUpdateUserResult(user);
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getOrderInfo(String order_id, final User user) {
        // The user is not sent to the server; it is only handed back to the view together with the
        // parsed order.
        Subscription subscription = HttpManager.getOrderInfoPre(order_id, new IResponseCallback2<String>() {
            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showGetOrderInfoPreResultFailed(resultCode, errorMsg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String result) {
                try {
                    // Building a JSONObject checks that the body is a JSON object. Malformed text
                    // throws JSONException, which is reported as code -1. The object's text is
                    // then mapped by Gson.
                    JSONObject data = new JSONObject(result);
                    OrderInfoPre orderInfo = new Gson().fromJson(data.toString(), OrderInfoPre.class);
                    mView.showGetOrderInfoPreResult(orderInfo, user);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showGetOrderInfoPreResultFailed(-1, "数据出错啦");
                }
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getPayInfo(String order_id, final User user) {
        Subscription subscription = HttpManager.getPayInfo(order_id, new IResponseCallback2<String>() {
            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showPayInfoFailed(resultCode, errorMsg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String result) {
                try {
                    // Same check as getOrderInfo: only a body that parses as a JSON object reaches
                    // Gson; otherwise the view gets code -1 and a fixed message.
                    JSONObject data = new JSONObject(result);
                    PayInfo payInfo = new Gson().fromJson(data.toString(), PayInfo.class);
                    mView.showPayInfoResult(payInfo, user);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showPayInfoFailed(-1, "数据出错啦");
                }
            }
        });
        addSubscrebe(subscription);
    }
}
