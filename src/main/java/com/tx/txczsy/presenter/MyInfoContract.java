/*
 * Defines the profile screen contract. The presenter fetches and edits user info, logs out,
 * uploads an avatar, and reads or saves extended fields. The view gets a success and a failure
 * callback for each request.
 */
package com.tx.txczsy.presenter;

import com.tx.loginmodule.bean.UserData;
import com.tx.txczsy.bean.ExtendItem;
import com.tx.txczsy.bean.ExtendUserInfo;

import java.util.List;
import java.util.Map;

public interface MyInfoContract {

    interface IMyInfoView extends BaseContract.BaseView{
        void showUserInfoResult(UserData userInfo);

        void showUserInfoFailed(int resultCode, String errorMsg);

        /**
         * 退出成功
         */
        void showLogout();

        void showLogoutFailed(int resultCode, String errorMsg);
        
        /**
         * avatarUrl is the url field of the upload reply.
         */
        void showUploadSuccess(String avatarUrl);
        
        void showUploadFailed(int resultCode, String errorMsg);
        
        /**
         * Receives the same token and map that editUser sent, not data taken from the reply.
         */
        void showEditUserResult(String token, Map<String, Object> map);
        
        void showEditUserFailed(int resultCode, String errorMsg);

        /**
         * When the reply cannot be parsed, this is called with an empty ExtendUserInfo rather than
         * the failure callback.
         */
        void showExtendInfo(ExtendUserInfo extendUserInfo);

        void showExtendInfoFailed(int resultCode, String errorMsg);

        void showSaveExtendInfoResult();

        void showSaveExtendInfoFailed(int resultCode, String errorMsg);
    }

    /**
     * 功能的实现者,presenter中需要持有view
     * @param <T>  目前是View
     */
    interface IMyInfoPresenter<T> extends BaseContract.BasePresenter<T>{
        /**
         * 查询用户信息
         * @param token
         */
        void getUserInfo(String token);

        /**
         * 退出
         * @param token
         */
        void logout(String token);
        
        void uploadAvatar(String token, String base64Avatar);

        void editUser(String token, Map<String, Object> map);

        void getExtendInfo(String token);

        /**
         * Each item's title, key and value are sent as separate indexed form fields.
         */
        void saveExtendInfo(String token, List<ExtendItem> list);
    }



}
