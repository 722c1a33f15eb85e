/*
 * Shows a share panel for an activity and sends the current BaseShareConfig to the platform
 * picked. WeChat choices copy the config into a new WxShareConfig and hand it to a WXShare,
 * releasing the previous one first. QQ and Qzone choices build a Bundle and call the Tencent SDK,
 * which reports through one listener that shows a toast. A config must be set before a choice, or
 * the choice does nothing; QQ results arrive only when the host activity calls
 * onActivityResultData from its own onActivityResult.
 */
package com.dh.mysharelib.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.mysharelib.R;
import com.dh.mysharelib.config.BaseShareConfig;
import com.dh.mysharelib.config.WxShareConfig;
import com.dh.mysharelib.interfaces.BaseShare;
import com.dh.mysharelib.interfaces.IOnItemClickListener;
import com.dh.mysharelib.share.SHARE_MEDIA;
import com.dh.mysharelib.share.SHARE_TYPE;
import com.dh.mysharelib.share.ShareDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 分享处理器：弹出分享面板，按所选平台分享当前配置（微信、朋友圈、QQ、QQ空间）
 */
public class ShareUIHandler {

    /**
     * Key names and values of the QQ open SDK's share bundle.
     */
    private static final String QQ_KEY_TYPE = "req_type";
    /**
     * Both values are 1 but each goes with a different share call under the same type key.
     */
    private static final int QQ_TYPE_DEFAULT = 1;
    private static final int QZONE_TYPE_IMAGE_TEXT = 1;
    private static final String QQ_KEY_TITLE = "title";
    private static final String QQ_KEY_SUMMARY = "summary";
    private static final String QQ_KEY_TARGET_URL = "targetUrl";
    private static final String QQ_KEY_IMAGE_URL = "imageUrl";
    private static final String QQ_KEY_APP_NAME = "appName";

    /**
     * Also resolves the panel's item names; cleared by release.
     */
    private Activity mActivity;
    /**
     * Read only when the Tencent instance is first created.
     */
    private String mQqAppId;
    /**
     * Copied into each WxShareConfig.
     */
    private String mWxAppId;
    private BaseShareConfig mBaseShareConfig;
    /**
     * The last share object made; released before the next one is made.
     */
    private BaseShare mShare;
    /**
     * Built on the first showShareDialog and reused, so its click listener is attached once;
     * release drops it, so a later show builds a new one.
     */
    private ShareDialog mShareDialog;
    /**
     * Created lazily on the first QQ or Qzone share, then reused.
     */
    private Tencent mTencent;

    /**
     * QQ分享结果回调
     */
    private IUiListener mQqShareListener = new IUiListener() {
        // This one listener serves shareToQQ, shareToQzone and the forwarded activity result, so
        // every QQ outcome ends in one of these three toasts.
        @Override
        public void onComplete(Object response) {
            ToastUtils.showToast(R.string.s_share_success);
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.showToast(R.string.s_share_failed);
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast(R.string.s_share_cancel);
        }
    };

    public ShareUIHandler(Activity activity, String qqAppId, String wxAppId) {
        this.mActivity = activity;
        this.mQqAppId = qqAppId;
        this.mWxAppId = wxAppId;
    }

    /**
     * The config is kept by reference, so later changes by the caller or by updateBaseShareConfig
     * show up in the next share.
     */
    public void setBaseShareConfig(BaseShareConfig baseShareConfig) {
        this.mBaseShareConfig = baseShareConfig;
    }

    /**
     * 更新分享类型
     */
    public void updateBaseShareConfig(SHARE_TYPE share_type) {
        // Without a config this does nothing, and setting a new config replaces the change.
        if (mBaseShareConfig != null) {
            mBaseShareConfig.setShare_type(share_type);
        }
    }

    /**
     * 显示分享面板，点击条目后按名称分享到对应平台
     */
    public void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(mActivity);
            mShareDialog.setOnItemClickListener(new IOnItemClickListener<String>() {
                @Override
                public void onItemClick(String shareName) {
                    // The panel closes before sharing, so it is gone even when the share returns
                    // early; an unknown name just closes it.
                    mShareDialog.dismiss();
                    // The dialog hands back the localized name, so it is compared with the same
                    // string resources the dialog shows.
                    if (mActivity.getString(R.string.wx).equals(shareName)) {
                        shareToWx(SHARE_MEDIA.WEIXIN);
                    } else if (mActivity.getString(R.string.wx_friends).equals(shareName)) {
                        shareToWx(SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else if (mActivity.getString(R.string.qq).equals(shareName)) {
                        shareToQQ(SHARE_MEDIA.QQ);
                    } else if (mActivity.getString(R.string.qzone).equals(shareName)) {
                        shareToQQ(SHARE_MEDIA.QZONE);
                    }
                }
            });
        }
        // On an existing dialog this brings the same panel back.
        mShareDialog.show();
    }

    /**
     * 微信/朋友圈分享
     */
    private void shareToWx(SHARE_MEDIA share_media) {
        // No config means no share and no feedback.
        if (mBaseShareConfig == null) {
            return;
        }
        // A new copy per share keeps the platform set here out of mBaseShareConfig; the copy holds
        // the same bitmap object, not a duplicate.
        WxShareConfig wxShareConfig = new WxShareConfig();
        copyConfig(mBaseShareConfig, wxShareConfig);
        wxShareConfig.setAppId(mWxAppId);
        wxShareConfig.setShare_media(share_media);
        // The previous share object is released before the new one takes its place in mShare.
        releaseShare();
        mShare = new WXShare(mActivity, wxShareConfig);
        mShare.share();
    }

    /**
     * QQ/QQ空间分享，只分享链接
     */
    private void shareToQQ(SHARE_MEDIA share_media) {
        // Any share type other than LINK, including null, stops here without feedback.
        if (mBaseShareConfig == null || SHARE_TYPE.LINK != mBaseShareConfig.getShare_type()) {
            return;
        }
        if (mTencent == null) {
            // The application context lets the instance outlive this activity's references.
            mTencent = Tencent.createInstance(mQqAppId, mActivity.getApplicationContext());
        }
        Bundle params = new Bundle();
        params.putString(QQ_KEY_TITLE, mBaseShareConfig.getShareTitle());
        params.putString(QQ_KEY_SUMMARY, mBaseShareConfig.getShareSubtitle());
        params.putString(QQ_KEY_TARGET_URL, mBaseShareConfig.getShareUrl());
        // Each branch sets its own type value, and only the QQ branch adds the app name.
        if (SHARE_MEDIA.QZONE == share_media) {
            params.putInt(QQ_KEY_TYPE, QZONE_TYPE_IMAGE_TEXT);
            // QQ空间的图片是一个列表
            ArrayList<String> imageUrls = new ArrayList<>();
            // A null image address leaves the list empty rather than holding a null entry.
            if (mBaseShareConfig.getShareImageUrl() != null) {
                imageUrls.add(mBaseShareConfig.getShareImageUrl());
            }
            params.putStringArrayList(QQ_KEY_IMAGE_URL, imageUrls);
            mTencent.shareToQzone(mActivity, params, mQqShareListener);
        } else {
            params.putInt(QQ_KEY_TYPE, QQ_TYPE_DEFAULT);
            params.putString(QQ_KEY_IMAGE_URL, mBaseShareConfig.getShareImageUrl());
            params.putString(QQ_KEY_APP_NAME, mBaseShareConfig.getAppName());
            mTencent.shareToQQ(mActivity, params, mQqShareListener);
        }
    }

    private void copyConfig(BaseShareConfig from, BaseShareConfig to) {
        // Every base field but share_media is copied; the caller sets the platform afterwards.
        to.setAppName(from.getAppName());
        to.setShareTitle(from.getShareTitle());
        to.setShareSubtitle(from.getShareSubtitle());
        to.setShareUrl(from.getShareUrl());
        to.setShareImageUrl(from.getShareImageUrl());
        to.setBitmap(from.getBitmap());
        to.setShare_type(from.getShare_type());
    }

    private void releaseShare() {
        if (mShare != null) {
            // Nulling mShare keeps release and the next share from releasing it twice.
            mShare.release();
            mShare = null;
        }
    }

    /**
     * Frees bitmaps after a share: the share object's through its own method, then the config's,
     * clearing the field so a later share does not get a recycled bitmap.
     */
    public void recycleBitmap() {
        if (mShare != null) {
            mShare.recycleBitmap();
        }
        if (mBaseShareConfig != null) {
            Bitmap bitmap = mBaseShareConfig.getBitmap();
            // The isRecycled check matters because the share object and the config can hold the
            // same bitmap, passed by reference in copyConfig.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            mBaseShareConfig.setBitmap(null);
        }
    }

    public void release() {
        // The share object is released first, then the panel is dismissed only if showing, and
        // then the references are cleared.
        releaseShare();
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
        mShareDialog = null;
        mActivity = null;
    }

    /**
     * 处理QQ分享的结果
     */
    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
        // Hands the result to the Tencent SDK, which reports it through mQqShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mQqShareListener);
    }

    /**
     * 处理微博分享的结果：分享面板没有微博，所以没有结果要处理
     */
    public void doResultIntent(Intent data) {
    }
}
