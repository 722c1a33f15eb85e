/*
 * Interface for a share target, with methods to share, to free bitmaps and resources, and to
 * return its BaseShareConfig.
 */
package com.dh.mysharelib.interfaces;

import com.dh.mysharelib.config.BaseShareConfig;

public interface BaseShare {

    void recycleBitmap();

    /**
     * 分享功能
     */
    void share();

    void release();

    /**
     * 得到分享的信息实体类
     */
    BaseShareConfig getShareConfig();
}
