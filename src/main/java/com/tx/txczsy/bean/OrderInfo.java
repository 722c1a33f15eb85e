/*
 * Serializable order record. Every top-level field has a setter, so the app can build or adjust an
 * order itself. order_info, which holds the buyer's name, gender and birth time, has no setter and
 * is only read.
 */
package com.tx.txczsy.bean;

import java.io.Serializable;

/**
 * A created order, handed to the pay screen.
 */
public class OrderInfo implements Serializable {

    /**
     * An explicit id keeps serialized copies readable when fields are added.
     */
    private static final long serialVersionUID = -1411644699085739937L;
    private String order_sn;
    private String order_title;
    private int business_types;
    private String relation;
    /**
     * A float amount: values such as 0.1 are not exact in binary, so they need formatting before
     * they are shown or compared.
     */
    private float money;
    /**
     * No setter, so on an order built only through the setters this stays null.
     */
    private OrderInfoBean order_info;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_title() {
        return order_title;
    }

    public void setOrder_title(String order_title) {
        this.order_title = order_title;
    }

    public int getBusiness_types() {
        return business_types;
    }

    public void setBusiness_types(int business_types) {
        this.business_types = business_types;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    /**
     * birthday is the birth time in seconds.
     */
    public static class OrderInfoBean implements Serializable {

        private static final long serialVersionUID = 1426935675010999780L;
        private String username;
        /**
         * Gender is an int, as in CsRecordBean.
         */
        private int gender;
        private long birthday;

        public String getUsername() {
            return username;
        }

        public int getGender() {
            return gender;
        }

        public long getBirthday() {
            return birthday;
        }
    }
}
