/*
 * Single-method callback; each implementer decides what jump2PayActivity does.
 */
package com.tx.txczsy.interfaces;

public interface IHomeCallback {
    void jump2PayActivity();
}
