/*
 * Tab-change callback that YearYuchengFragment both implements and forwards onward.
 */
package com.tx.txczsy.interfaces;

public interface IYearYuchengCallback {
    /**
     * Tab发生改变的回调
     *
     * @param type
     */
    void onTabChange(int type);
}
