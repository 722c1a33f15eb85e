/*
 * Model of the zodiac reading. info groups an overall text, a list of strings and four section
 * texts. status, isDefault and info's zongti are the only values with setters, so the app can mark
 * payment and sample data and replace the overall text after parsing.
 */
package com.tx.txczsy.bean;

import java.util.List;

/**
 * The zodiac reading of the year. status (1 = paid) and isDefault are set by the app.
 */
public class Shengxiao2019Bean {

    private int status;
    private boolean isDefault;
    /**
     * null if the reading has no info section; getInfo returns it unchecked.
     */
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String zongti;
        /**
         * The only list in InfoBean; it may be null or empty.
         */
        private List<String> all;
        private String caiyun;
        private String shiye;
        private String ganqing;
        private String jiankan;

        public String getZongti() {
            return zongti;
        }

        public void setZongti(String zongti) {
            this.zongti = zongti;
        }

        public List<String> getAll() {
            return all;
        }

        public String getCaiyun() {
            return caiyun;
        }

        public String getShiye() {
            return shiye;
        }

        public String getGanqing() {
            return ganqing;
        }

        public String getJiankan() {
            return jiankan;
        }
    }
}
