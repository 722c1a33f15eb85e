package com.dh.utils;

import android.content.Context;

/**
 * Solar-term helper. The app calls only init, at start-up, and reads nothing from it, so there is
 * nothing to set up.
 */
public class SolarTermUtil {

    public static void init(Context context) {
    }
}
