/*
 * Names the five platforms a share can be sent to.
 */
package com.dh.mysharelib.share;

/**
 * 分享平台
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE
}
