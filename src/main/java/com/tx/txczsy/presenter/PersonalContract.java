package com.tx.txczsy.presenter;

import com.tx.txczsy.bean.CZSYData;
import com.tx.txczsy.bean.User;

public interface PersonalContract {

    interface IPersonalView extends BaseContract.BaseView{
        void showNewestUserResult(User user);
        void showDefaultResult(CZSYData data);

        void showBZZSYFailed(int resultCode,String errorMsg);
        /**
         * jsonObj carries the raw response JSON text alongside the formatted data.
         */
        void showBZZSYResult(User user,CZSYData data,String jsonObj);
    }

    interface IPersonalPresenter<T> extends BaseContract.BasePresenter<T>{
        void getSelectedUser();
        void getDefaultData(boolean isDefault);

        void getBZZSYData(User user);

        /**
         * id selects the stored user, and csData is written to that user's record.
         */
        void updateUserWithCsData(int id, String csData);
    }
}
