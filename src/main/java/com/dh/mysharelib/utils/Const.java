/*
 * Shared constants. The Sina redirect URL and scope list are handed to the Weibo SDK by
 * SinaLoginUtil.initWbSdk, and the scope is one comma-separated string.
 */
package com.dh.mysharelib.utils;

public class Const {
    public static final String KEY_WXCODE = "wxcode";
    public static final int CONNECT_TIMEOUT = 30;
    // 首先在微博开放平台中，找到重新设置（或新建）授权回调页，即可在此添加新的url.
    public static final String SINA_REDIRECTURL = "https://www.share-callback.example/";
    public static final String SINA_SCOPE =
            "email,direct_messages_read,direct_messages_write," +
                    "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                    "follow_app_official_microblog," + "invitation_write";
}
