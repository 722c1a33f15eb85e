/*
 * Names the two kinds of share content: a link or one image.
 */
package com.dh.mysharelib.share;

/**
 * 分享类型：链接（图文）或单张图片
 */
public enum SHARE_TYPE {
    LINK,
    IMAGE
}
