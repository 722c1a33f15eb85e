/*
 * Read-only holder of an unpaid order's title, business type, float amount and relation; it
 * carries no order number.
 */
package com.tx.txczsy.bean;

/**
 * What an unpaid order needs for the pay screen.
 */
public class PayInfo {

    private String order_title;
    private int business_types;
    private float money;
    private String relation;

    public String getOrder_title() {
        return order_title;
    }

    public int getBusiness_types() {
        return business_types;
    }

    public float getMoney() {
        return money;
    }

    public String getRelation() {
        return relation;
    }
}
