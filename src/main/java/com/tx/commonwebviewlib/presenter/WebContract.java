/*
 * Defines the presenter and view contract for the web screen. The presenter loads a URL whitelist
 * and fetches user info, and the view receives each result or failure. The user-info callbacks
 * carry the CallBackFunction and command string back unchanged, so the view can answer the
 * original bridge request.
 */
package com.tx.commonwebviewlib.presenter;

import com.dh.commonlibrary.presenter.BaseContract;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tx.loginmodule.bean.UserData;

import java.util.List;

public interface WebContract {

    interface IWebPresenter<T> extends BaseContract.BasePresenter<T> {
        void getWhiteList();

        void getUserInfo(String access_token, CallBackFunction function, String jsCommand);
    }
    interface IWebView extends BaseContract.BaseView {
        void showWhiteListResult(List<String> whiteList);

        void showWhiteListFailed(int stateCode, String msg);

        void showUserInfoResult(UserData userData, CallBackFunction function, String jsCommand);

        void showUserInfoFailed(int stateCode, String msg, CallBackFunction function, String jsCommand);

    }
}
