/*
 * Converts dp to pixels with the display density and reads the screen width. A null context falls
 * back to the application context, and if that is also null, to the system resources' metrics.
 */
package com.dh.commonlibrary.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.dh.commonlibrary.BaseApplication;

/**
 * Screen size and dp conversion. The variants without a Context use the application's display
 * metrics.
 */
public class ScreenUtils {

    /**
     * Adding 0.5 before the int cast rounds non-negative values to nearest, e.g. 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPxInt(float dp) {
        return (int) (dp * getDisplayMetrics(null).density + 0.5f);
    }

    public static int dpToPxInt(Context context, float dp) {
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static float dpToPx(float dp) {
        return dp * getDisplayMetrics(null).density;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics(null).widthPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        if (context == null) {
            context = BaseApplication.getContext();
        }
        if (context == null) {
            return Resources.getSystem().getDisplayMetrics();
        }
        return context.getResources().getDisplayMetrics();
    }
}
