/*
 * Pairs a presenter that requests CS items by bid and limit with a view that receives the
 * BaseCSItem list or a failure code and message.
 */
package com.tx.txczsy.presenter;

import com.tx.txczsy.bean.BaseCSItem;

import java.util.List;

public interface FutureContract {

    interface IFuturePresenter<T> extends BaseContract.BasePresenter<T> {
        void getMultiCSBidData(String bid, String limit);
    }

    interface IFutureView extends BaseContract.BaseView {
        void showCSData(List<BaseCSItem> cszsy);
        void showCSDataFailed(int resultCode, String errorMsg);
    }
}
