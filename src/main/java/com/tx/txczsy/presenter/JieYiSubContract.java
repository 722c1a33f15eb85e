/*
 * Declares the JieYi sub screen contract: one getCsData request, answered by a result or a failure
 * callback.
 */
package com.tx.txczsy.presenter;

import com.tx.txczsy.bean.BaseCSItem;

import java.util.List;

public interface JieYiSubContract {

    interface IJieYiSubView extends BaseContract.BaseView{
        void showCsDataFailed(int resultCode, String errorMsg);

        void showCsDataResult(List<BaseCSItem> displayItems);
    }

    interface IJieYiSubPresenter<T> extends BaseContract.BasePresenter<T>{
        void getCsData(String bid, String limit);
    }
}
