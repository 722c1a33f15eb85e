/*
 * Holds a response's list of blocks; each DataBean pairs a bid with its BaseCSItem details, and
 * the getters return the lists as stored.
 */
package com.tx.txczsy.bean;

import java.util.List;

/**
 * Data blocks keyed by bid.
 */
public class CSData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String bid;
        private List<BaseCSItem> detail;

        public String getBid() {
            return bid;
        }

        public List<BaseCSItem> getDetail() {
            return detail;
        }
    }
}
