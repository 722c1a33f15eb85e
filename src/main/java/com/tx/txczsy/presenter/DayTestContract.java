package com.tx.txczsy.presenter;

import com.tx.txczsy.bean.CSData;

public interface DayTestContract {

    /**
     * bid and limit are passed to the request as given.
     */
    interface IDayTestPresenter<T> extends BaseContract.BasePresenter<T> {
        void getMultiCSBidData(String bid,String limit);
    }

    /**
     * The view receives one CSData built from the whole response.
     */
    interface IDayTestView extends BaseContract.BaseView {
        void showCSData(CSData data);
        void showCSDataFailed(int resultCode,String errorMsg);
    }
}
