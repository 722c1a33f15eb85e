/*
 * Backs the user-creation screen: the three user methods query, save or delete rows through
 * SqlUtil away from the main thread, and createOrder posts a user's details through the app's
 * HttpManager. Outcomes go back to mView. Database failures carry fixed negative codes (-1 for
 * query and save, -2 for delete), while network failures keep the server's own code and message.
 */
package com.tx.txczsy.presenter;

import com.dh.commonlibrary.listener.RxCallback;
import com.dh.commonlibrary.net.IResponseCallback2;
import com.dh.commonlibrary.utils.RxUtil;
import com.google.gson.Gson;
import com.tx.txczsy.bean.OrderInfo;
import com.tx.txczsy.bean.User;
import com.tx.txczsy.net.HttpManager;
import com.tx.txczsy.utils.SqlUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserCreatePresenter extends BPresenter<UserCreateContract.IUserCreateView> implements UserCreateContract.IUserCreatePresenter<UserCreateContract.IUserCreateView> {

    @Override
    public void getAllUser() {
        // Observable.just(1) only serves as a trigger. subscribeOn(Schedulers.io()) runs the map,
        // and so SqlUtil.queryUser, on an IO thread, while
        // observeOn(AndroidSchedulers.mainThread()) moves the callbacks to the main thread, where
        // the view may be touched.
        Subscription subscription = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, List<User>>() {
                    @Override
                    public List<User> call(Integer o) {
                        return SqlUtil.queryUser();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<User>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception thrown by the query arrives here and is reported with code
                        // -1 and a fixed message.
                        mView.showUserFailed(-1, "用户查询失败");
                    }

                    @Override
                    public void onNext(List<User> userList) {
                        mView.showUserResult(userList);
                    }
                });
        addSubscrebe(subscription);
    }

    @Override
    public void saveUser(final User user) {
        Subscription subscription = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, User>() {
                    @Override
                    public User call(Integer o) {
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
                        mView.showSaveUserFailed(-1, "用户保存失败");
                    }

                    @Override
                    public void onNext(User savedUser) {
                        // The view receives the user passed in, not the value SqlUtil.saveUser
                        // returned as savedUser.
                        mView.showSaveUserResult(user);
                    }
                });
        addSubscrebe(subscription);
    }

    @Override
    public void deleteUser(final User user) {
        RxUtil.execute(new RxCallback<Integer, Integer>() {
            @Override
            public Integer onSubThreadExecute(Integer justParam) {
                return SqlUtil.deleteUser(user.getId());
            }

            @Override
            public void onMainThreadExecute(Integer integer) {
                // Any value above zero from SqlUtil.deleteUser counts as success; zero or below is
                // reported as a failure with code -2.
                if (integer > 0) {
                    mView.showDeleteUserResult(user);
                } else {
                    mView.showDeleteUserFailed(-2, "用户删除失败");
                }
            }
        });
    }

    @Override
    public void createOrder(String username, String gender, String birthday, String hour, long time) {
        // Network failures keep the server's result code and message rather than a fixed local
        // one.
        Subscription subscription = HttpManager.createOrder(username, gender, birthday, hour, new IResponseCallback2<String>() {
            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showCreateOrderFailed(resultCode, errorMsg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String result) {
                // The whole response body is mapped onto OrderInfo by Gson and passed to the view
                // as it is.
                OrderInfo orderInfo = new Gson().fromJson(result, OrderInfo.class);
                mView.showCreateOrderResult(orderInfo);
            }
        });
        addSubscrebe(subscription);
    }
}
