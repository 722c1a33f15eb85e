/*
 * Pairs the home presenter with its view. The presenter covers the local user store (finding the
 * selected user, saving, setting the paid flag, storing analysis data), the bundled default data,
 * the remote data for a user, order creation, and the order and pay info lookups. Each remote
 * request has both a success and a failed view method. The order and pay info results carry the
 * User passed in, so the view knows which user they belong to.
 */
package com.tx.txczsy.presenter;

import com.tx.txczsy.bean.CZSYData;
import com.tx.txczsy.bean.OrderInfo;
import com.tx.txczsy.bean.OrderInfoPre;
import com.tx.txczsy.bean.PayInfo;
import com.tx.txczsy.bean.User;

public interface HomeContract {

    interface IHomePresenter<T> extends BaseContract.BasePresenter<T> {

        void getSelectedUser();

        void saveUser(User user);

        void getDefaultData(boolean isNeedQuery);

        void getBZZSYData(User user);

        void createOrder(String username, String gender, String birthday, String hour, long time);

        void getOrderInfo(String order_sn, User user);

        void getPayInfo(String order_sn, User user);

        void updateUser(int id, boolean isPaid);

        void updateUserWithCsData(int id, String analysisData);

    }

    interface IHomeView extends BaseContract.BaseView {
        void showUserResult(User user);

        void showSaveUserResult(User user);

        void showDefaultResult(CZSYData defaultData);

        void showBZZSYResult(User user, CZSYData czsyData, String jsonObj);
        void showBZZSYFailed(int resultCode, String errorMsg);

        void showCreateOrderResult(OrderInfo orderInfo, String jsonObj);
        void showCreateOrderFailed(int resultCode, String errorMsg);

        void showGetOrderInfoPreResult(OrderInfoPre orderInfoPre, User user);
        void showGetOrderInfoPreResultFailed(int resultCode, String errorMsg);

        void showPayInfoResult(PayInfo pi, User user);
        void showPayInfoFailed(int resultCode, String errorMsg);

        void showUpdateUserResult(User user);


    }
}
