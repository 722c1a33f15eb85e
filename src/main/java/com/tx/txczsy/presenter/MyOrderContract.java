/*
 * Defines the order screen contract. The presenter pages through records by limit and page, then
 * looks up server info for a list of records by sids. The view gets a result and a failure
 * callback for each request.
 */
package com.tx.txczsy.presenter;

import com.tx.txczsy.bean.CsRecordBean;
import com.tx.txczsy.bean.CsRecordServerInfo;

import java.util.List;
import java.util.Map;

public interface MyOrderContract {

    interface IMyOrderView extends BaseContract.BaseView{
        void showCsRecordResult(CsRecordBean csRecordBean);

        void showCsResultFailed(int resultCode, String errorMsg);

        void showServersInfoResult(Map<String, CsRecordServerInfo> datas, List<CsRecordBean.ListBean> listBeans);

        void showServersInfoFailed(int resultCode, String errorMsg);
    }

    /**
     * 功能的实现者,presenter中需要持有view
     */
    interface IMyOrderPresenter<T> extends BaseContract.BasePresenter<T>{
        /**
         * limit and page select one slice of the record list.
         */
        void getCsRecord(int limit, int page);

        void getServersInfo(List<CsRecordBean.ListBean> datas, String sids);
    }



}
