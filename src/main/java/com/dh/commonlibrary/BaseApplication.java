package com.dh.commonlibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

import java.util.HashMap;
import java.util.Map;

/**
 * Application base: holds the process-wide instance and context, keeps a registry of the open
 * activities and initialises the database layer.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    /**
     * Keyed by the caller's key (the activity's simple class name), so two instances of one class
     * share a single entry.
     */
    private final Map<String, Activity> mActivityMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        LitePal.initialize(this);
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    /**
     * The application context; safe to use from any thread.
     */
    public static Context getContext() {
        return sInstance;
    }

    public void addActivity(String key, Activity activity) {
        synchronized (mActivityMap) {
            mActivityMap.put(key, activity);
        }
    }

    public void removeActivity(String key) {
        synchronized (mActivityMap) {
            mActivityMap.remove(key);
        }
    }
}
