package com.tx.txczsy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tx.wesznxksdfu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.0.0";
  public static final String APPID_WX = "YOUR_WX_APP_ID";
  public static final String APPSECRET_WX = "YOUR_WX_APP_SECRET";
  public static final String APPID_QQ = "YOUR_QQ_APP_ID";
  public static final String APPID_WEIBO = "YOUR_WEIBO_APP_ID";
  public static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
  public static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";
}
