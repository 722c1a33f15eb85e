/*
 * Loads the appversion.properties asset into a Properties object.
 */
package com.tx.appversionmanagerlib.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取assets中的版本升级配置 appversion.properties
 */
public class PropertiesUtil {
    private static final String FILE_NAME = "appversion.properties";

    /**
     * Never returns null: a failed open or load is only logged, giving an empty result, or one
     * holding just the keys read before a load error.
     */
    public static Properties getProperties(Context context) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(FILE_NAME);
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }
}
