/*
 * Holds the content of one share, as text, link, image address or bitmap, plus the target platform
 * and content type. It is a plain mutable holder with no checks. ShareUIHandler copies its fields
 * into a platform subclass for each WeChat share and reads it directly for QQ shares.
 */
package com.dh.mysharelib.config;

import android.graphics.Bitmap;

import com.dh.mysharelib.share.SHARE_MEDIA;
import com.dh.mysharelib.share.SHARE_TYPE;

/**
 * 分享信息：标题、副标题、链接、图片，以及分享平台和分享类型
 */
public class BaseShareConfig {
    /**
     * Sent as the app name with plain QQ shares only.
     */
    private String appName;
    private String shareTitle;
    private String shareSubtitle;
    private String shareUrl;
    /**
     * For Qzone it becomes the only entry of a list; for QQ it is passed as one string.
     */
    private String shareImageUrl;
    /**
     * May be null: the share classes then load shareImageUrl first.
     */
    private Bitmap bitmap;
    /**
     * Set on the copy that ShareUIHandler makes for each WeChat share, not on the shared instance.
     */
    private SHARE_MEDIA share_media;
    /**
     * QQ and Qzone shares go ahead only when this is LINK.
     */
    private SHARE_TYPE share_type;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareSubtitle() {
        return shareSubtitle;
    }

    public void setShareSubtitle(String shareSubtitle) {
        this.shareSubtitle = shareSubtitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public SHARE_MEDIA getShare_media() {
        return share_media;
    }

    public void setShare_media(SHARE_MEDIA share_media) {
        this.share_media = share_media;
    }

    public SHARE_TYPE getShare_type() {
        return share_type;
    }

    public void setShare_type(SHARE_TYPE share_type) {
        this.share_type = share_type;
    }
}
