/*
 * Callbacks for a share dialog being shown and dismissed, and for a share option chosen by its
 * name.
 */
package com.dh.mysharelib.interfaces;

import android.content.DialogInterface;

//分享dialog的监听接口
public interface IShareDialogListener {

    void onShow(DialogInterface dialog);

    boolean onItemClick(String shareName);

    void onDismiss(DialogInterface dialog);
}
