/*
 * Plain holder that pairs a share option's display name with its icon resource id; ShareDialog
 * builds one for each grid cell.
 */
package com.dh.mysharelib.share;

public class ShareBean {
    private String shareName;
    private int resId;

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getShareName() {
        return shareName;
    }

    public int getResId() {
        return resId;
    }
}
