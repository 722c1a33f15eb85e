/*
 * Base screen for sharing. initData builds a ShareUIHandler, collects the share URL, title,
 * subtitle and image URL, and hands them to the handler in a BaseShareConfig. Values restored from
 * savedInstanceState take priority. Only when the screen is a WebActivity are fields that are
 * still empty filled from intent extras. onSaveInstanceState stores the same four keys that
 * initData reads back, onActivityResult forwards every result to the handler, and onDestroy
 * recycles and releases it.
 */
package com.tx.txczsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dh.mysharelib.config.BaseShareConfig;
import com.dh.mysharelib.impl.ShareUIHandler;
import com.tx.txczsy.Constants;
import com.tx.txczsy.R;

public abstract class BaseShareActivity extends BaseActivity {
    protected String mShareUrl;
    protected String mShareTitle;
    protected String mShareSubtitle;
    public String mShareImageUrl;
    public ShareUIHandler mShareUIHandler;

    @Override
    public void initData(Bundle savedInstanceState) {
        //创建分享处理器
        mShareUIHandler = new ShareUIHandler(this, "YOUR_QQ_APP_ID", "YOUR_WECHAT_APP_ID");
        //先读取savedInstanceState中保存的数据，再读取intent中信息(防止持久化数据丢失)
        if (savedInstanceState != null) {
            mShareUrl = savedInstanceState.getString(Constants.SHARE_KEY_URL);
            mShareTitle = savedInstanceState.getString(Constants.SHARE_KEY_TITLE);
            mShareSubtitle = savedInstanceState.getString(Constants.SHARE_KEY_SUB_TITLE);
            mShareImageUrl = savedInstanceState.getString(Constants.SHARE_KEY_IMAGE);
        }
        // For any other subclass, fields that were not restored stay null, and the config carries
        // those nulls.
        if (this instanceof WebActivity) {
            //读取intent数据
            if (TextUtils.isEmpty(mShareUrl)) {
                // The share URL comes from the "jumpUrl" extra. For example, a restored URL is
                // kept, and the extra is read only when the restored value is null or empty.
                mShareUrl = getIntent().getStringExtra("jumpUrl");
            }
            if (TextUtils.isEmpty(mShareTitle)) {
                mShareTitle = getIntent().getStringExtra("title");
            }
            if (TextUtils.isEmpty(mShareSubtitle)) {
                mShareSubtitle = getIntent().getStringExtra("subtitle");
            }
            if (TextUtils.isEmpty(mShareImageUrl)) {
                mShareImageUrl = getIntent().getStringExtra(Constants.SHARE_KEY_IMAGE);
            }
        }
        //配置分享
        BaseShareConfig config = new BaseShareConfig();
        config.setAppName(getResources().getString(R.string.app_name));
        config.setShareImageUrl(mShareImageUrl);
        config.setShareSubtitle(mShareSubtitle);
        config.setShareTitle(mShareTitle);
        config.setShareUrl(mShareUrl);
        mShareUIHandler.setBaseShareConfig(config);
    }

    /**
     * 保存分享相关数据，防止Activity重建时数据丢失
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存分享信息
        outState.putString(Constants.SHARE_KEY_URL, mShareUrl);
        outState.putString(Constants.SHARE_KEY_TITLE, mShareTitle);
        outState.putString(Constants.SHARE_KEY_SUB_TITLE, mShareSubtitle);
        outState.putString(Constants.SHARE_KEY_IMAGE, mShareImageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData has created the handler.
        if (mShareUIHandler != null) {
            mShareUIHandler.recycleBitmap();
            mShareUIHandler.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both handler calls receive every result, whatever the request code.
        if (mShareUIHandler != null) {
            mShareUIHandler.onActivityResultData(requestCode, resultCode, data);
            mShareUIHandler.doResultIntent(data);
        }
    }

}
