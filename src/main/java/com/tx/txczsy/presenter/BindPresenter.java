/*
 * Turns account requests (sending a phone verification code, mobile login, account binding, mobile
 * and username checks, and registration) into calls on the login module's HttpManager. Each result
 * goes to the matching success or failure method of the view held in mView. Every method has the
 * same shape: start the request with a callback, convert the raw string body in onNext, pass
 * HttpManager's error code and message unchanged from onError, and hand the returned Subscription
 * to addSubscrebe. Every callback uses mView with no check, so a view has to be attached when a
 * response arrives.
 */
package com.tx.txczsy.presenter;

import com.dh.commonlibrary.net.IResponseCallback2;
import com.tx.loginmodule.http.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class BindPresenter extends BPresenter<BindContract.BindView> implements BindContract.IBindPresenter<BindContract.BindView> {

    @Override
    public void getVerifyCode(String phone) {
        // Every request in this class passes 22 as its first argument. The send-code response body
        // is ignored, so any onNext counts as success.
        Subscription subscription = HttpManager.sendVerifyCode(22, phone, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showVerifyCodeFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                mView.showVerifyCodeResult();
            }
        });
        // The Subscription goes to addSubscrebe, as in every method of this class.
        addSubscrebe(subscription);
    }

    @Override
    public void loginWithMobile(String mobile, String captcha) {
        Subscription subscription = HttpManager.mobileLogin(22, captcha, mobile, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showLoginFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                // The body must be a JSON object with "token" and a numeric "expires_in". If
                // either is missing, a JSONException is thrown and the view is told of a failure.
                try {
                    JSONObject data = new JSONObject(s);
                    String token = data.getString("token");
                    long expires_in = data.getLong("expires_in");
                    mView.showLoginResult(token, expires_in);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that cannot be parsed is reported with the fixed code -2 and a fixed
                    // message in place of a server code.
                    mView.showLoginFailed(-2,"操作失败F");
                }
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void bind(String appId, final String openId, final String access_token) {
        // HttpManager.bind takes the values in the order access_token, openId, appId, which is not
        // this method's parameter order.
        Subscription subscription = HttpManager.bind(22, access_token, openId, appId, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showBindFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                // The response body is ignored. The view gets back the openId and access_token
                // passed in, which is why those parameters are final.
                mView.showBindResult(openId,access_token);
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void checkMobile(String mobile) {
        Subscription subscription = HttpManager.checkMobile(22, mobile, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showCheckMobileFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                try {
                    // Boolean.valueOf gives true only for "true" in any letter case. Any other
                    // body, including null, yields false rather than an exception.
                    boolean data = Boolean.valueOf(s);
                    mView.showCheckMobileResult(data);
                }catch (Exception e){
                    mView.showCheckMobileFailed(-2,"操作失败F");
                }
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void checkUsername(final String username) {
        Subscription subscription = HttpManager.checkUsername(22, username, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showCheckUsernameFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                try {
                    boolean data = Boolean.valueOf(s);
                    // The checked username is echoed back so the view can tie the answer to the
                    // name it asked about.
                    mView.showCheckUsernameResult(data,username);
                }catch (Exception e){
                    mView.showCheckUsernameFailed(-2,"操作失败F");
                }
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void register(final String username, String password, String pwdconfirm, int aulogin, String mobile) {
        Subscription subscription = HttpManager.register(22, username, password, pwdconfirm, aulogin, mobile, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showRegisterFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject data = new JSONObject(s);
                    String token = data.getString("token");
                    long expires_in = data.getLong("expires_in");
                    // This is parsed like the login response, with the registered username added
                    // for the view.
                    mView.showRegisterResult(username,token, expires_in);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showRegisterFailed(-2,"操作失败F");
                }
            }
        });
        addSubscrebe(subscription);
    }

}
