/*
 * Shares a link card or a single image to Sina Weibo through WbShareHandler, with a
 * WeiboShareConfig choosing the content. share() creates and registers the handler against the
 * Activity on its first call. For LINK it builds a WebpageObject with a 100x100 thumbnail, loading
 * it from the image URL when the config has no bitmap; for IMAGE it sends the config's bitmap as
 * an ImageObject. The result arrives later: the host passes the returned Intent to
 * doResultIntent(), which hands it to the handler with this object as callback, and the three
 * callbacks toast success, cancel or failure.
 */
package com.dh.mysharelib.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dh.commonlibrary.BaseApplication;
import com.dh.commonlibrary.utils.ImageUtil;
import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.mysharelib.R;
import com.dh.mysharelib.config.BaseShareConfig;
import com.dh.mysharelib.config.WeiboShareConfig;
import com.dh.mysharelib.interfaces.BaseShare;
import com.dh.mysharelib.share.SHARE_MEDIA;
import com.dh.mysharelib.share.SHARE_TYPE;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

/**
 * 微博分享，有些功能需要Activity 作为上下文，在此将Activity 设置成成员变量 mContext
 */
public class WeiboShare implements BaseShare,WbShareCallback{


    /**
     * Must be an Activity because WbShareHandler is constructed from one; release() nulls it.
     */
    private Activity mContext;
    /**
     * 微博分享对象
     */
    private WeiboShareConfig weiboShareConfig;
    /**
     * 微博分享类
     */
    private WbShareHandler shareHandler;

    public WeiboShare(Activity mContext, WeiboShareConfig weiboShareConfig) {
        this.mContext = mContext;
        this.weiboShareConfig = weiboShareConfig;
    }


    @Override
    public void share() {

        if (weiboShareConfig == null){
            throw new RuntimeException("缺少微博配置信息");
        }

        // Created once per instance; doResultIntent() relies on it existing, so share() has to run
        // first.
        if (shareHandler == null) {
            /**
             * 创建微博分享对象
             * WbShareHandler(Activity context)
             */
            shareHandler = new WbShareHandler(mContext);
            //注册应用
            shareHandler.registerApp();
        }

        //得到分享类型
        SHARE_MEDIA share_media = weiboShareConfig.getShare_media();


        SHARE_TYPE share_type = weiboShareConfig.getShare_type();

        // Only SINA is handled; other media values, or types other than LINK and IMAGE, fall
        // through without sending.
        if (SHARE_MEDIA.SINA == share_media) {
            if (SHARE_TYPE.LINK == share_type) {
                //分享连接
                    if (weiboShareConfig.getBitmap() == null) {///没有网络图片的缓存要从网络加载
                        // 显示加载框
                        LoadingUtil.showProgressBar( mContext, "分享操作中，请稍候", true );
                        // The load is asynchronous: share() returns immediately and the message is
                        // sent from onResourceReady once the image arrives, with the progress bar
                        // closed after the send.
                        ImageUtil.loadImage(mContext, weiboShareConfig.getShareImageUrl(), new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Scaled to 100x100 with filtering regardless of aspect ratio;
                                // keeping it in the config lets repeated link shares skip the
                                // download.
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 100, 100, true);
                                weiboShareConfig.setBitmap(thumbBmp);
                                shareToWeibo(weiboShareConfig);
                                LoadingUtil.closeProgressBar();
                            }
                        });
                    } else {///直接将Bitmap转成缩略图
                        // Replaces the config's bitmap with its thumbnail, so a later IMAGE share
                        // from the same config would send the 100x100 version.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(weiboShareConfig.getBitmap(), 100, 100, true);
                        weiboShareConfig.setBitmap(thumbBmp);
                        shareToWeibo(weiboShareConfig);
                    }
                } else if (SHARE_TYPE.IMAGE == share_type) {
                    //直接分享一张图片
                    if (weiboShareConfig.getBitmap() == null) {
                        throw new RuntimeException("分享的图片为空");
                    } else {
                        // Sends the config's bitmap at full size; unlike the link path, it is
                        // neither scaled nor replaced.
                        shareImageToWeibo(weiboShareConfig);
                    }
                }
            }
        }


    /**
     * 分享链接
     */
    public void shareToWeibo(WeiboShareConfig weiboShareConfig) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject = getWebpageObj(weiboShareConfig);
        shareHandler.shareMessage(weiboMessage, true);
    }


    /**
     * 分享图片
     */
    public void shareImageToWeibo(WeiboShareConfig weiboShareConfig) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.imageObject = getImageObj(weiboShareConfig);
        shareHandler.shareMessage(weiboMessage, true);
    }

    /**
     * 获得链接对象
     */
    private WebpageObject getWebpageObj(WeiboShareConfig weiboShareConfig) {

        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID is generated for each message, so repeated shares of the same link are
        // distinct objects.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = weiboShareConfig.getShareTitle();
        mediaObject.description = weiboShareConfig.getShareSubtitle();

        // 设置缩略图
        Bitmap bitmap = weiboShareConfig.getBitmap();
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = weiboShareConfig.getShareUrl();
        // The title doubles as the default post text.
        mediaObject.defaultText = weiboShareConfig.getShareTitle();
        return mediaObject;

    }

    /**
     * 获得分享图片对象
     */
    private ImageObject getImageObj(WeiboShareConfig weiboShareConfig) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(weiboShareConfig.getBitmap());
        return imageObject;
    }

    @Override
    public BaseShareConfig getShareConfig() {
        return weiboShareConfig;
    }



    /**
     * 处理微博分享结果，回调到 WbShareCallback
     */
    public void doResultIntent( Intent data ) {
        // If share() never ran there is no handler, and the result intent is ignored without any
        // toast.
        if (shareHandler != null)
            shareHandler.doResultIntent(data, this);
    }

    @Override
    public void onWbShareSuccess() {
        // Strings come from the application instance, not mContext, so these toasts still work
        // after release() has cleared the Activity.
        ToastUtils.showToast(BaseApplication.getInstance().getString(R.string.s_share_success));
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.showToast(BaseApplication.getInstance().getString(R.string.s_share_cancel));
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.showToast(BaseApplication.getInstance().getString(R.string.s_share_failed));
    }

    @Override
    public void recycleBitmap() {
        // A null, missing or already recycled bitmap is left alone; clearing the reference makes
        // the next link share reload from the URL.
        if (weiboShareConfig != null && weiboShareConfig.getBitmap() != null && !weiboShareConfig.getBitmap().isRecycled()){
            weiboShareConfig.getBitmap().recycle();
            weiboShareConfig.setBitmap(null);
        }
    }

    @Override
    public void release() {
        // shareHandler is not cleared here, so doResultIntent() still forwards results after
        // release().
        mContext = null;
    }
}
