package com.dh.commonlibrary.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's cache locations: the external cache directory when there is one, otherwise the
 * internal one.
 */
public class FileUtil {

    /**
     * Cache directory, e.g. where a downloaded update apk is kept.
     */
    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Directory for images: camera photos and cropped avatars.
     */
    public static String getCachePath(Context context) {
        File dir = new File(getCacheDir(context), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
