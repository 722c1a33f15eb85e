/*
 * Holds one page of order records as a list of ListBean entries. Most record fields are read-only;
 * cs_name, cs_pic and url have setters because they are filled in afterwards. Only ListBean is
 * Serializable, so a single record can go through Java serialization while the page wrapper
 * cannot.
 */
package com.tx.txczsy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's orders.
 */
public class CsRecordBean {

    /**
     * null if the page carries no list, so callers must check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * birthday is the birth time in seconds; status 1 = done. cs_name, cs_pic and url are
     * filled in from the reading's server info.
     */
    public static class ListBean implements Serializable {

        private static final long serialVersionUID = 8281156601789986508L;
        private String order_sn;
        private String username;
        /**
         * Gender is numeric here, while CZSYData keeps sex as a String.
         */
        private int gender;
        /**
         * A value in seconds, so it must be multiplied by 1000 before use with Java's millisecond
         * time APIs.
         */
        private long birthday;
        private int status;
        /**
         * The key used to find the CsRecordServerInfo whose name, picture and page fill cs_name,
         * cs_pic and url.
         */
        private int servers_id;
        /**
         * money is a String here, while OrderInfo and OrderInfoPre hold it as a float.
         */
        private String money;
        private String cs_name;
        private String cs_pic;
        private String url;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getUsername() {
            return username;
        }

        public int getGender() {
            return gender;
        }

        public long getBirthday() {
            return birthday;
        }

        public int getStatus() {
            return status;
        }

        public int getServers_id() {
            return servers_id;
        }

        public String getMoney() {
            return money;
        }

        public String getCs_name() {
            return cs_name;
        }

        public void setCs_name(String cs_name) {
            this.cs_name = cs_name;
        }

        public String getCs_pic() {
            return cs_pic;
        }

        public void setCs_pic(String cs_pic) {
            this.cs_pic = cs_pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
