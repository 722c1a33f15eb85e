/*
 * Shows short toasts from text or a string resource, posting to the main looper when called off
 * it; nothing is shown for empty text or while the application context is null.
 */
package com.dh.commonlibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dh.commonlibrary.BaseApplication;

/**
 * Short toasts on the application context; safe to call from any thread.
 */
public class ToastUtils {


    public static void showToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Toast.makeText needs a looper on the calling thread, so other threads hand the work to
        // the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(msg);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
        }
    }

    public static void showToast(int resId) {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return;
        }
        // The text is resolved first, so a resource that holds an empty string is dropped by the
        // emptiness check.
        showToast(context.getString(resId));
    }

    private static void show(String msg) {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
