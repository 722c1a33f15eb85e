package com.sina.weibo.sdk.utils;

import java.util.UUID;

/**
 * Plain stand-in for Weibo SDK 4.x's Utility (Weibo is not rebuilt), written for this project from
 * its callers.
 */
public class Utility {

    /** A new random id (32 hex digits). */
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
