package com.tx.txczsy.presenter;

import com.tx.loginmodule.bean.UserData;
import com.tx.txczsy.bean.CsRecordBean;
import com.tx.txczsy.bean.CsRecordServerInfo;

import java.util.List;
import java.util.Map;

/**
 * Contract for the "my" page. It covers user info, logout, the paged record list and the server
 * info for listed records.
 */
public interface MyContract {

    interface IMyView extends BaseContract.BaseView{
        void showUserInfoResult(UserData userInfo);

        void showUserInfoFailed(int resultCode, String errorMsg);

        void showLogout();
        
        void showLogoutFailed(int resultCode, String errorMsg);
        
        void showCsRecordResult(CsRecordBean csRecordBean);
        
        void showCsResultFailed(int resultCode, String errorMsg);
        
        /**
         * Delivers the info map keyed by String together with the record list the lookup was made
         * for.
         */
        void showServersInfoResult(Map<String, CsRecordServerInfo> datas, List<CsRecordBean.ListBean> listBeans);
        
        void showServersInfoFailed(int resultCode, String errorMsg);
    }

    /**
     * 功能的实现者,presenter中需要持有view
     * @param <T>  目前是IMyView
     */
    interface IMyPresenter<T> extends BaseContract.BasePresenter<T>{
        void getUserInfo(String token);

        void logout(String token);
        
        /**
         * limit and page select one slice of the record list.
         */
        void getCsRecord(int limit, int page);
        
        /**
         * datas are the records whose server info is looked up by the given ids.
         */
        void getServersInfo(List<CsRecordBean.ListBean> datas, String sids);
    }



}
