/*
 * Drives the registration screen by sending five server requests through the login module's
 * HttpManager: sending and checking a verification code, checking whether a mobile number or a
 * username is free, and registering. Each method passes the constant 22 along with its own
 * arguments, subscribes an IResponseCallback2 and hands the returned Subscription to addSubscrebe
 * from BPresenter. Failures go to the matching show...Failed method of mView with the server's
 * code and message, and successes go to the matching show...Result method. onCompleted is empty in
 * every callback, so only onError and onNext reach the view.
 */
package com.tx.txczsy.presenter;

import com.dh.commonlibrary.net.IResponseCallback2;
import com.tx.loginmodule.http.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class RegisterPresenter extends BPresenter<RegisterContract.RegisterView> implements RegisterContract.IRegisterPresenter<RegisterContract.RegisterView> {

    @Override
    public void getVerifyCode(String mobile) {
        // Success carries no data to the view; the result string is ignored and only the fact that
        // the call succeeded is reported.
        Subscription subscription = HttpManager.sendVerifyCode(22, mobile, new IResponseCallback2<String>() {
            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showVerifyCodeFailed(resultCode, errorMsg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String result) {
                mView.showVerifyCodeResult();
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void checkVerifyCode(String mobile, String code) {
        // As with sending, the result body is ignored, so the view learns only whether the code
        // was accepted.
        Subscription subscription = HttpManager.checkVerifyCode(22, mobile, code, new IResponseCallback2<String>() {
            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showCheckVerifyCodeFailed(resultCode, errorMsg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String result) {
                mView.showCheckVerifyCodeResult();
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void checkMobile(String mobile) {
        Subscription subscription = HttpManager.checkMobile(22, mobile, new IResponseCallback2<String>() {
            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showCheckMobileFailed(resultCode, errorMsg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String result) {
                try {
                    // Boolean.valueOf returns true only for "true" in any letter case and never
                    // throws; "1", "yes", an empty or a null result all give false, so the view is
                    // told the number can't be registered.
                    boolean canReg = Boolean.valueOf(result);
                    mView.showCheckMobileResult(canReg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void checkUsername(final String username) {
        // username is final so onNext can hand it back to the view alongside the answer, tying the
        // result to the name that was checked.
        Subscription subscription = HttpManager.checkUsername(22, username, new IResponseCallback2<String>() {
            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showCheckUsernameFailed(resultCode, errorMsg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String result) {
                try {
                    boolean canReg = Boolean.valueOf(result);
                    mView.showCheckUsernameResult(canReg, username);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void register(final String username, final String password, String confirm, int aulogin, String mobile) {
        // On success the body must be a JSON object holding a string "token" and a numeric
        // "expires_in"; if it isn't, the JSONException is only printed and no view method runs, so
        // the screen gets neither a result nor a failure.
        Subscription subscription = HttpManager.register(22, username, password, confirm, aulogin, mobile, new IResponseCallback2<String>() {
            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showRegisterFailed(resultCode, errorMsg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String result) {
                try {
                    JSONObject data = new JSONObject(result);
                    String token = data.getString("token");
                    long expires_in = data.getLong("expires_in");
                    mView.showRegisterResult(username, token, expires_in);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addSubscrebe(subscription);
    }

}
