/*
 * ShareUIHandler fills a fresh instance for each WeChat share, copying the base fields and setting
 * appId.
 */
package com.dh.mysharelib.config;

/**
 * 微信分享配置，另需微信开放平台的AppID
 */
public class WxShareConfig extends BaseShareConfig {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
