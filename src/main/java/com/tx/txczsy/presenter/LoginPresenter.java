/*
 * Carries out the login contract by calling the login module's HttpManager, always with the same
 * fixed first argument 22, and turning each reply into one view callback. Token replies are JSON
 * objects read for token and expires_in. Availability checks read a bare boolean string, and user
 * info goes through Gson into UserData. Every subscription goes to addSubscrebe, and the calls do
 * not depend on one another.
 */
package com.tx.txczsy.presenter;

import com.dh.commonlibrary.net.IResponseCallback2;
import com.google.gson.Gson;
import com.tx.loginmodule.bean.UserData;
import com.tx.loginmodule.http.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class LoginPresenter extends BPresenter<LoginContract.LoginView> implements LoginContract.ILoginPresenter<LoginContract.LoginView> {

    @Override
    public void getVerifyCode(String phone) {
        Subscription subscription = HttpManager.sendVerifyCode(22, phone, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showVerifyCodeFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                // Any reply counts as success; the body is not read.
                mView.showVerifyCodeResult();
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void loginWithMobile(String phone, String verifyCode) {
        // mobileLogin takes verifyCode before phone, which is the reverse of this method's
        // parameter order.
        Subscription subscription = HttpManager.mobileLogin(22, verifyCode, phone, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showLoginFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                // If the body is not JSON, or lacks token or expires_in, the exception is only
                // printed and neither showLoginResult nor showLoginFailed is called.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String token = jsonObject.getString("token");
                    long expires_in = jsonObject.getLong("expires_in");
                    mView.showLoginResult(token, expires_in);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        addSubscrebe(subscription);
    }

    @Override
    public void loginWithMobilePassword(String username, String password, String type) {
        // type is passed through unchanged with the credentials; both login paths end in the same
        // showLoginResult callback.
        Subscription subscription = HttpManager.accountLogin(22, username, password, type, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showLoginFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String token = jsonObject.getString("token");
                    long expires_in = jsonObject.getLong("expires_in");
                    mView.showLoginResult(token, expires_in);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void thirdAuth(String type, String openId, String appId) {
        // type is not sent to thirdAuthLogin; it is kept only to be passed back to the view
        // together with openId.
        Subscription subscription = HttpManager.thirdAuthLogin(22, openId, appId, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int resultCode, String errorMsg) {

                // Code -2 goes to the success callback with needBind true, a null token and zero
                // expiry; every other code goes to showThirdAuthFailed.
                if (resultCode == -2) {
                    //第三方登录的账号未绑定
                    mView.showThirdAuthResult(true, type, openId, null, 0);
                } else {
                    mView.showThirdAuthFailed(resultCode, errorMsg);
                }
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String token = jsonObject.getString("token");
                    long expires_in = jsonObject.getLong("expires_in");
                    // needBind false marks an account that is already bound and comes with a
                    // usable token.
                    mView.showThirdAuthResult(false, type, openId, token, expires_in);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void getUserInfo(String token) {
        Subscription subscription = HttpManager.getUserInfo(22, token, new IResponseCallback2<String>() {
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
                    // Parsing into a JSONObject first means a body that is not a JSON object is
                    // caught and printed with no view callback; Gson then maps the re-serialised
                    // text to UserData.
                    JSONObject jsonObject = new JSONObject(s);
                    Gson gson = new Gson();
                    UserData userInfo = gson.fromJson(jsonObject.toString(), UserData.class);
                    mView.showUserInfoResult(userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void checkMobile(String phone) {
        Subscription subscription = HttpManager.checkMobile(22, phone, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showCheckMobileFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                try {
                    // Boolean.valueOf gives true only for "true" in any letter case; any other
                    // text, such as "1", and null give false without throwing, so the catch does
                    // not handle such bodies.
                    boolean canUse = Boolean.valueOf(s);
                    mView.showCheckMobileResult(canUse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void checkUsername(String username) {
        Subscription subscription = HttpManager.checkUsername(22, username, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showCheckUsernameFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                try {
                    // Parsed the same way as checkMobile; username is captured from this call, so
                    // each reply reports the name it answers.
                    boolean canUse = Boolean.valueOf(s);
                    mView.showCheckUsernameResult(canUse, username);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void register(String username, String password, String pwdconfirm, int aulogin, String mobile) {
        // aulogin and pwdconfirm are passed as given; on success the reply's token goes to the
        // view together with the username that was registered.
        Subscription subscription = HttpManager.register(22, username, password, pwdconfirm, aulogin, mobile, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showRegisterFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String token = jsonObject.getString("token");
                    long expires_in = jsonObject.getLong("expires_in");
                    mView.showRegisterResult(username, token, expires_in);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        addSubscrebe(subscription);

    }
}
