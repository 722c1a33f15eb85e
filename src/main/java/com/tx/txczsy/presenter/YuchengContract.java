/*
 * Pairs the fortune screen's view callbacks with its presenter calls: four readings fetched for a
 * user, four bundled default readings, the selected user, a user's paid flag, and an order's
 * details and payment info.
 */
package com.tx.txczsy.presenter;

import com.tx.txczsy.bean.Liunian2019Bean;
import com.tx.txczsy.bean.OrderInfoPre;
import com.tx.txczsy.bean.PayInfo;
import com.tx.txczsy.bean.Shengxiao2019Bean;
import com.tx.txczsy.bean.ShengxiaoyunchengBean;
import com.tx.txczsy.bean.ShiniandayunBean;
import com.tx.txczsy.bean.User;

/**
 * 合同类
 */

public interface YuchengContract {
    /**
     * Result methods for server data also receive the User the request was made for, so the view
     * can tie each reading to that person; the Default variants take only the bean.
     */
    interface IYuchengView extends BaseContract.BaseView {

        void showShengxiaoyunchengResult( User user, ShengxiaoyunchengBean bean);

        void showShengxiaoyunchengFailed(int resultCode, String errorMsg);

        void showShiniandayunResult(User user, ShiniandayunBean bean);

        void showShiniandayunFailed(int resultCode, String errorMsg);

        void showLiunian2019Result(User user, Liunian2019Bean bean);

        void showLiunian2019Failed(int resultCode, String errorMsg);

        void showDefaultShengxiaoyunchengResult(ShengxiaoyunchengBean bean);

        void showDefaultShiniandayunResult(ShiniandayunBean bean);

        void showDefaultLiunian2019Result(Liunian2019Bean bean);

        void showShengxiao2019Result(User user, Shengxiao2019Bean bean);

        void showShengxiao2019Failed(int resultCode, String errorMsg);

        void showDefaultShengxiao2019Result(Shengxiao2019Bean bean);

        void showNewestUserResult(User user);

        void showUpdateUserResult(User user);

        void showGetOrderInfoPreResult(OrderInfoPre result, User user);

        void showGetOrderInfoPreResultFailed(int resultCode, String errorMsg);

        void showPayInfoResult(PayInfo payInfo, User user);

        void showPayInfoFailed(int resultCode, String errorMsg);
    }

    /**
     * Each getX(User) call answers through the matching showXResult or showXFailed, and each
     * getDefaultXData call answers through showDefaultXResult, which has no failure counterpart.
     */
    interface IYuchengPresenter<T> extends BaseContract.BasePresenter<T> {

        void getShengxiaoyuncheng(User user);

        void getShiniandayun(User user);

        void getLiunian2019(User user);

        void getShengxiao2019(User user);

        void getDefaultShengxiaoyunchengData(boolean isDefault);

        void getDefaultShiniandayunData(boolean isDefault);

        void getDefaultLiunian2019Data(boolean isDefault);

        void getDefaultShengxiao2019Data(boolean isDefault);

        void getSelectedUser();

        /**
         * The view gets the updated user back through showUpdateUserResult.
         */
        void updateUser(int id, boolean isPaid);

        void getOrderInfo(String order_id, User user);

        void getPayInfo(String order_id, User user);
    }

}
