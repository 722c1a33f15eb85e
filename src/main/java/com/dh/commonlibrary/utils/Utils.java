/*
 * Groups stateless helpers for network state, package and manifest data, JSON-to-list mapping,
 * asset reading, text measuring, keyboard and focus, password checks, time formatting and
 * ViewPager fragment lookup. Most failures are logged and turned into a neutral result such as 0,
 * "", null or an empty array; parseJsonArr instead rethrows as JSONException.
 */
package com.dh.commonlibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Assorted helpers.
 */
public class Utils {

    /**
     * 6 to 16 letters, digits or underscores.
     */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^[A-Za-z0-9_]{6,16}$");

    public static boolean isNetworkAvailable(Context context) {
        // getSystemService may return null, which counts as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network counts; one that is still connecting gives false.
        return info != null && info.isConnected();
    }

    /**
     * The installed version code, 0 if it cannot be read.
     */
    public static int getVersionCode(Context context) {
        // Both version getters share one lookup of the app's own package with flags 0, since only
        // version fields are read.
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The installed version name, "" if it cannot be read.
     */
    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The checked NameNotFoundException becomes null, which each version getter maps to its
     * default.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The application's manifest meta-data value for key as text, "" when there is none.
     */
    public static String getMetaValue(Context context, String key) {
        if (context == null || key == null) {
            return "";
        }
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                Object value = ai.metaData.get(key);
                if (value != null) {
                    // Bundle values keep their manifest type, e.g. a numeric value 123 comes back
                    // as an Integer and String.valueOf gives "123".
                    return String.valueOf(value);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps every element of the array to cls with Gson. The result is an ArrayList.
     *
     * @throws JSONException when an element does not fit cls
     */
    public static <T> ArrayList<T> parseJsonArr(JSONArray jsonArray, Class<T> cls) throws JSONException {
        try {
            // The array is turned back into text and parsed with a parameterized ArrayList type of
            // cls, so Gson builds cls objects instead of generic maps.
            ArrayList<T> list = new Gson().fromJson(jsonArray.toString(),
                    TypeToken.getParameterized(ArrayList.class, cls).getType());
            // A null from Gson is replaced by an empty list, so callers never get null.
            return list == null ? new ArrayList<T>() : list;
        } catch (JsonParseException e) {
            // Gson's unchecked JsonParseException is rethrown as the checked JSONException the
            // signature declares, keeping only its message.
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * The whole asset file; an empty array when it cannot be read.
     */
    public static byte[] readAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the stream in 4 KB chunks, writing only the len bytes of each read.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // The failure result is an empty array, not null, so it looks the same as an empty
            // asset.
            return new byte[0];
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Height of the text's bounds when drawn with paint.
     */
    public static float getFontHeight(String text, Paint paint) {
        Rect rect = new Rect();
        // The bounds cover the glyphs actually drawn, so "ace" measures shorter than "Ag" with the
        // same paint.
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    public static float getTextWidth(String text, Paint paint) {
        // measureText returns the advance width, which can differ from the width of the bounds
        // used above.
        return paint.measureText(text);
    }

    public static void hideSoftKeyBroad(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Any view in the window supplies the token; a null view or missing service is
            // skipped.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void requestEditTextFocus(EditText editText) {
        // requestFocus does nothing on a view that is not focusable, so both focus flags are set
        // first, including for touch mode.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    public static boolean checkPassword(String password) {
        // matches needs the whole string to fit: "abc_12" passes, "abc12" (5 characters) and
        // "abc-123" fail, and null gives false.
        return password != null && PASSWORD_PATTERN.matcher(password).matches();
    }

    /**
     * Seconds as "HH:mm:ss", e.g. 7199 gives "01:59:59".
     */
    public static String convertSecondsToTime(long seconds) {
        long hours = seconds / 3600;
        // Trace: 3725 gives hours 1, minutes 125 / 60 = 2, seconds 5, so "01:02:05"; hours are not
        // capped, so 90000 gives "25:00:00".
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
    }

    /**
     * Parses text with pattern; null when it does not match.
     */
    public static Date formatTimeToDate(String text, String pattern) {
        try {
            // SimpleDateFormat is not thread-safe, so each call makes its own; Locale.US fixes
            // month and day names to English.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatDate2String(Date date, String pattern) {
        // Same Locale.US rule as formatTimeToDate, so English names come out whatever the device
        // language.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * The page fragment a FragmentPagerAdapter added for position to the ViewPager with id
     * viewPagerId; null while that page has not been created.
     */
    public static Fragment findFragmentByTag(FragmentManager fragmentManager, int viewPagerId, int position) {
        // The tag is "android:switcher:" + container id + ":" + item id, and the item id equals
        // the position unless the adapter overrides getItemId.
        return fragmentManager.findFragmentByTag("android:switcher:" + viewPagerId + ":" + position);
    }

    public static boolean isAndroid7() {
        // These are "at least" checks, so isAndroid7 is also true on 8 and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAndroid8() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
