/*
 * Implements the profile contract over the login module's HttpManager; each request carries the
 * fixed first argument 22 and the caller's token. Each reply becomes one view callback. Extended
 * info and user info go through Gson, the avatar reply is read for its url field, and logout, save
 * and edit are treated as bare acknowledgements. saveExtendInfo first flattens its list into
 * indexed keys. Every subscription is handed to addSubscrebe.
 */
package com.tx.txczsy.presenter;

import com.dh.commonlibrary.net.IResponseCallback2;
import com.google.gson.Gson;
import com.tx.loginmodule.bean.UserData;
import com.tx.loginmodule.http.HttpManager;
import com.tx.txczsy.bean.ExtendItem;
import com.tx.txczsy.bean.ExtendUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class MyInfoPresenter extends BPresenter<MyInfoContract.IMyInfoView> implements MyInfoContract.IMyInfoPresenter<MyInfoContract.IMyInfoView> {

    @Override
    public void getExtendInfo(String token) {
        Subscription subscription = HttpManager.getExtendInfo(22, token, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showExtendInfoFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                // The reply is checked as a JSON object before Gson maps it; if that check fails,
                // the view still gets showExtendInfo with an empty ExtendUserInfo, never
                // showExtendInfoFailed.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Gson gson = new Gson();
                    ExtendUserInfo extendUserInfo = gson.fromJson(jsonObject.toString(), ExtendUserInfo.class);
                    mView.showExtendInfo(extendUserInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showExtendInfo(new ExtendUserInfo());
                }
            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void saveExtendInfo(String token, List<ExtendItem> list) {
        // Builds bracket-indexed keys from list position. Example: two items give six entries,
        // title[0][title], title[0][key] and title[0][value], then the same three for index 1. An
        // empty list sends an empty map, and a null list throws before any request is made.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            ExtendItem extendItem = list.get(i);
            map.put("title[" + i + "][title]", extendItem.getTitle());
            map.put("title[" + i + "][key]", extendItem.getKey());
            map.put("title[" + i + "][value]", extendItem.getValue());
        }

        Subscription subscription = HttpManager.saveExtendInfo(22, token, map, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showSaveExtendInfoFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                // Any reply counts as saved; the body is not read.
                mView.showSaveExtendInfoResult();
            }
        });
        addSubscrebe(subscription);

    }

    @Override
    public void logout(String token) {
        Subscription subscription = HttpManager.logout(22, token, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showLogoutFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                // Logout succeeds as soon as a reply arrives; the body is ignored.
                mView.showLogout();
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
                    // Unlike LoginPresenter.getUserInfo, the body goes straight to Gson with no
                    // JSONObject step and no catch, so a body Gson cannot parse throws from this
                    // callback.
                    Gson gson = new Gson();
                    UserData userInfo = gson.fromJson(s, UserData.class);
                    mView.showUserInfoResult(userInfo);

            }
        });
        addSubscrebe(subscription);
    }

    @Override
    public void uploadAvatar(String token, String base64Avatar) {
        Subscription subscription = HttpManager.uploadAvatar(22, token, base64Avatar, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showUploadFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only the url field is read; a non-JSON body or a missing field is printed,
                    // and the view gets no callback.
                    String avatarUrl = jsonObject.getString("url");
                    mView.showUploadSuccess(avatarUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addSubscrebe(subscription);

    }

    @Override
    public void editUser(String token, Map<String, Object> map) {
        Subscription subscription = HttpManager.editUser(22, token, map, new IResponseCallback2<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                mView.showEditUserFailed(resultCode, errorMsg);
            }

            @Override
            public void onNext(String s) {
                // The view gets back the token and map captured from this call, since the reply
                // body is not used.
                mView.showEditUserResult(token, map);
            }
        });
        addSubscrebe(subscription);

    }
}
