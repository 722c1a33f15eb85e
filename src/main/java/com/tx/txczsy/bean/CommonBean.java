package com.tx.txczsy.bean;

/**
 * EventBus event: type 2 = logged out; 15/16/17 = WeChat pay succeeded/failed/cancelled.
 */
public class CommonBean {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
