package com.tx.loginmodule.bean;

import org.litepal.crud.DataSupport;

/**
 * The logged-in account: the one stored row of the UserData table and the reply of
 * v1/pass.user/info.html. Field names are the column names UserSqlUtil updates and the JSON keys
 * of the reply. id is the local row id only (the server does not send it); token, expires_in and
 * the third-party openids are kept locally.
 */
public class UserData extends DataSupport {

    private int id;
    private int uid;
    private String token;
    private long expires_in;
    private String username;
    private String nickname;
    private String avatar;
    private String mobile;
    /**
     * 0 未知, 1 男, 2 女
     */
    private int gender;
    /**
     * Unix seconds
     */
    private long birthday;
    /**
     * Unix seconds
     */
    private long current_login_time;
    private String current_login_ip;
    private String qqOpenId;
    private String weiboOpenId;
    private String weixinOpenId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public long getCurrent_login_time() {
        return current_login_time;
    }

    public String getCurrent_login_ip() {
        return current_login_ip;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public void setWeiboOpenId(String weiboOpenId) {
        this.weiboOpenId = weiboOpenId;
    }

    public void setWeixinOpenId(String weixinOpenId) {
        this.weixinOpenId = weixinOpenId;
    }
}
