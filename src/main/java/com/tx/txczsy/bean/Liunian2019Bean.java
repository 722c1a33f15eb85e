/*
 * Model of the yearly fortune reading. caifu and shiye are small objects of text, while ganqing
 * and jiankan are plain strings. Only status and isDefault can change after parsing; the rest is
 * read-only.
 */
package com.tx.txczsy.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The yearly fortune reading. status (1 = paid) and isDefault are set by the app.
 */
public class Liunian2019Bean {

    /**
     * 0 until setStatus is called; isDefault stays false until setDefault(true).
     */
    private int status;
    private boolean isDefault;
    private CaifuBean caifu;
    private ShiyeBean shiye;
    private String ganqing;
    private String jiankan;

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

    public CaifuBean getCaifu() {
        return caifu;
    }

    public ShiyeBean getShiye() {
        return shiye;
    }

    public String getGanqing() {
        return ganqing;
    }

    public String getJiankan() {
        return jiankan;
    }

    public static class CaifuBean {

        private String info;
        private String suggest;

        public String getInfo() {
            return info;
        }

        public String getSuggest() {
            return suggest;
        }
    }

    public static class ShiyeBean {

        /**
         * Gson maps the JSON key "0" onto this field, since a Java field cannot be named 0.
         */
        @SerializedName("0")
        private String _$0;
        private String info;

        public String get_$0() {
            return _$0;
        }

        public String getInfo() {
            return info;
        }
    }
}
