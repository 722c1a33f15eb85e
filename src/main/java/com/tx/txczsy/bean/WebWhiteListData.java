package com.tx.txczsy.bean;

/**
 * The app's name for the web white-list cache: the same table and fields as
 * com.tx.commonwebviewlib.bean.WebWhiteListData.
 */
public class WebWhiteListData extends com.tx.commonwebviewlib.bean.WebWhiteListData {
}
