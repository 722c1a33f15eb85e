package com.dh.utils;

import android.content.Context;

/**
 * Solar-term helper. Only its initialisation is used by the app: it keeps the application
 * context.
 */
public class SolarTermUtil {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
