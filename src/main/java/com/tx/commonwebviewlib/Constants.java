/*
 * Holds string command names as fields of a nested interface, which makes each one implicitly
 * public, static and final. Callers refer to them as Constants.JS_COMMAND.NAME and compare them
 * against incoming command strings.
 */
package com.tx.commonwebviewlib;

public class Constants {

    public interface JS_COMMAND {

        String GET_CURRENT_ACCESSTOKEN = "getCurrentAccessToken";
        String GET_CURRENT_USERINFO = "getCurrentUserInfo";
        String SHOW_MSG_DIALOG = "showMsg";
        String SHOW_CONFIRM_DIALOG = "showConfirm";
        String SHOW_LOADING = "showLoading";
        String HIDE_LOADING = "hideLoading";
        String IS_LOGIN = "isLogin";
        String SYNC_LOGOUT = "syncLogout";
        String NAVIGATE_TO = "navigateTo";
        String NAVIGATE_BACK = "navigateBack";

    }
}
