/*
 * Pairs presenters that attach and detach a view with views that show errors and completion.
 */
package com.dh.commonlibrary.presenter;

public interface BaseContract {

    interface BasePresenter<T> {
        void attachView(T view);
        void detachView();
    }

    interface BaseView {
        void showError(String errorTitle,String errorMsg);
        void complete();
    }
}
