/*
 * Carries one app-version record as strings with getters only: channel, the force-upgrade and
 * prompt-upgrade version-code thresholds, version name, apk size, description, download url and
 * mdfive. The thresholds are numeric strings, so callers must parse them before comparing them
 * with an int version code.
 */
package com.tx.appversionmanagerlib.bean;

/**
 * 版本信息，字段名与服务器返回的key一致
 */
public class AppVersionData {
    private String channel;
    /**
     * 低于此版本号强制升级（数字字符串）
     */
    private String versioncodestart;
    /**
     * 低于此版本号提示升级（数字字符串）
     */
    private String versioncodenow;
    private String versionname;
    private String apksize;
    private String description;
    private String url;
    private String mdfive;

    public String getChannel() {
        return channel;
    }

    public String getVersioncodestart() {
        return versioncodestart;
    }

    public String getVersioncodenow() {
        return versioncodenow;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getApksize() {
        return apksize;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getMdfive() {
        return mdfive;
    }
}
