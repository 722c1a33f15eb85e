/*
 * Pairs a presenter that asks for the selected user, requests CS items by bid and limit, and loads
 * default data, with a view that receives that user, the BaseCSItem list or a failure, and the
 * default CZSYData.
 */
package com.tx.txczsy.presenter;

import com.tx.txczsy.bean.BaseCSItem;
import com.tx.txczsy.bean.CZSYData;
import com.tx.txczsy.bean.User;

import java.util.List;

public interface JieYiContract {

    /**
     * limit is passed to the request the same way as in the other presenters.
     */
    interface IJieYiPresenter<T> extends BaseContract.BasePresenter<T> {
        void getSelectedUser();
        void getCsData(String bid, String limit);
        void getDefaultData(boolean isDefault);
    }

    interface IJieYiView extends BaseContract.BaseView {
        void showNewestUserResult(User user);
        void showCsDataResult(List<BaseCSItem> csDatas);
        void showCsDataFailed(int resultCode, String errorMsg);

        void showDefaultResult(CZSYData csData);
    }
}
