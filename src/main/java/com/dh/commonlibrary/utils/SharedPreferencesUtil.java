package com.dh.commonlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dh.commonlibrary.BaseApplication;

/**
 * Key-value settings kept in one preferences file of the application. The file is looked up
 * through the current application context on each call.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "common_sp";

    private static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();

    private SharedPreferencesUtil() {
    }

    public static SharedPreferencesUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return BaseApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * false when the key is absent.
     */
    public boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
