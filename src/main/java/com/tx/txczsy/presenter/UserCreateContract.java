/*
 * Pairs the view callbacks and the presenter calls for the screen that lists, saves and deletes
 * locally stored users and creates an order from a user's details.
 */
package com.tx.txczsy.presenter;

import com.tx.txczsy.bean.OrderInfo;
import com.tx.txczsy.bean.User;

import java.util.List;

/**
 * 合同类
 */

public interface UserCreateContract {
    /**
     * Every result method here has a Failed counterpart that takes a result code and a message.
     */
    interface IUserCreateView extends BaseContract.BaseView {

        void showUserResult(List<User> userList);

        void showUserFailed(int resultCode, String errorMsg);

        void showSaveUserResult(User user);

        void showSaveUserFailed(int resultCode, String errorMsg);

        void showDeleteUserResult(User user);

        void showDeleteUserFailed(int resultCode, String errorMsg);

        void showCreateOrderResult(OrderInfo orderInfo);

        void showCreateOrderFailed(int resultCode, String errorMsg);
    }

    interface IUserCreatePresenter<T> extends BaseContract.BasePresenter<T> {

        void getAllUser();

        void saveUser(User user);

        void deleteUser(User user);

        void createOrder(String username, String gender, String birthday, String hour, long time);
    }

}
