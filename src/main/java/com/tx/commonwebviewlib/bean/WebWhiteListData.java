/*
 * One cached copy of the web white list, stored as a LitePal row holding the raw JSON text and the
 * time it was fetched.
 */
package com.tx.commonwebviewlib.bean;

import org.litepal.crud.DataSupport;

/**
 * 网页白名单缓存（LitePal表），whiteListJson 为服务器返回的 {"list":[...]}，time 为获取时间（毫秒）
 */
public class WebWhiteListData extends DataSupport {
    /**
     * LitePal fills id with the row's primary key once the row is saved.
     */
    private int id;
    private long time;
    private String whiteListJson;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getWhiteListJson() {
        return whiteListJson;
    }

    public void setWhiteListJson(String whiteListJson) {
        this.whiteListJson = whiteListJson;
    }
}
