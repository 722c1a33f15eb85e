package com.dh.commonlibrary.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

/**
 * One app-wide modal progress dialog. Showing while one is up replaces it; closing when nothing
 * is showing does nothing.
 */
public class LoadingUtil {

    private static final String DEFAULT_MESSAGE = "加载中...";

    private static ProgressDialog sProgressDialog;

    public static void showDefaultProgressBar(Context context) {
        showProgressBar(context, DEFAULT_MESSAGE, true);
    }

    /**
     * @param mask true: the dialog blocks touches on the screen below; false: touches outside it
     *             still reach the screen.
     */
    public static void showProgressBar(final Context context, final String message, final boolean mask) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showProgressBar(context, message, mask);
                }
            });
            return;
        }
        closeProgressBar();
        if (!isAlive(context)) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!mask) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        try {
            dialog.show();
            sProgressDialog = dialog;
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public static void closeProgressBar() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    closeProgressBar();
                }
            });
            return;
        }
        ProgressDialog dialog = sProgressDialog;
        sProgressDialog = null;
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The dialog's window is already gone together with its activity.
            e.printStackTrace();
        }
    }

    /**
     * A dialog needs an activity that is not finishing or destroyed.
     */
    private static boolean isAlive(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
