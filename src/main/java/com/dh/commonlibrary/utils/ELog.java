/*
 * Thin static wrappers that pass a message to the Android debug log or standard output.
 */
package com.dh.commonlibrary.utils;

import android.util.Log;

/**
 * Logging wrapper.
 */
public class ELog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void systemOut(String msg) {
        System.out.println(msg);
    }
}
