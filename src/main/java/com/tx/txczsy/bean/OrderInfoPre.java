/*
 * Read-only view of an order's number, paid flag and float amount; with no setters, only
 * deserialization fills it.
 */
package com.tx.txczsy.bean;

/**
 * An order's state: status 1 = paid.
 */
public class OrderInfoPre {

    private String order_sn;
    private int status;
    private float money;

    public String getOrder_sn() {
        return order_sn;
    }

    public int getStatus() {
        return status;
    }

    public float getMoney() {
        return money;
    }
}
