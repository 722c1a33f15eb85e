/*
 * Single-method callback for a dialog click, delivered to onClickToJiriQuery.
 */
package com.tx.txczsy.interfaces;

public interface IDialogClickCallback {
    void onClickToJiriQuery();
}
