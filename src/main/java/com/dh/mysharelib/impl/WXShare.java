/*
 * Sends link or image shares to WeChat chats or Moments through the WeChat open SDK, with a
 * WxShareConfig choosing the target and the content type. share() creates and registers the IWXAPI
 * on its first call and checks that WeChat is installed. It then routes to shareToWX, shareToWXS
 * or shareImageToWX, and each of these builds a SendMessageToWX.Req and sends it. Link shares need
 * a 100x100 thumbnail: a bitmap already in the config is scaled, otherwise the image URL is loaded
 * asynchronously. The config is shared mutable state, since share() stores the thumbnail in it and
 * recycleBitmap() recycles and clears it.
 */
package com.dh.mysharelib.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dh.commonlibrary.utils.BitmapUtils;
import com.dh.commonlibrary.utils.ImageUtil;
import com.dh.commonlibrary.utils.LoadingUtil;
import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.mysharelib.R;
import com.dh.mysharelib.config.BaseShareConfig;
import com.dh.mysharelib.config.WxShareConfig;
import com.dh.mysharelib.interfaces.BaseShare;
import com.dh.mysharelib.share.SHARE_MEDIA;
import com.dh.mysharelib.share.SHARE_TYPE;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WXShare implements BaseShare
{
    private WxShareConfig wxShareConfig;//微信配置信息
    /**
     * Created on the first share() and reused afterwards, so the app is registered with WeChat
     * only once per instance.
     */
    private IWXAPI wxApi;
    private Context mContext;

    public WXShare(Context mContext, WxShareConfig wxShareConfig) {
        this.wxShareConfig = wxShareConfig;
        this.mContext = mContext;
    }


    @Override
    public void share() {
        if (wxShareConfig == null) {
            throw new RuntimeException("缺少微信配置信息"); //配置信息必须传入
        }
        if (wxApi == null) {
            //第二个参数是指你应用在微信开放平台上的AppID
            wxApi = WXAPIFactory.createWXAPI( mContext, wxShareConfig.getAppId(),true);
            // 将该app注册到微信
            wxApi.registerApp(wxShareConfig.getAppId());
        }

        if (wxApi != null) {

            // Checked on every share(), so a missing WeChat app gives a toast and no request.
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showToast(R.string.s_un_isWXAppInstalled);
                return;
            }

            SHARE_MEDIA share_media = wxShareConfig.getShare_media();

            SHARE_TYPE share_type = wxShareConfig.getShare_type();

            // Only WEIXIN and WEIXIN_CIRCLE are handled; any other media, or a type other than
            // LINK or IMAGE, returns without sending anything.
            if (SHARE_MEDIA.WEIXIN == share_media) {
                //微信分享
                if (SHARE_TYPE.LINK == share_type ) {
                    //图文分享

                    if (wxShareConfig.getBitmap() == null) {
                        // 显示加载框
                        LoadingUtil.showProgressBar( mContext, "分享操作中，请稍候", true );
                        // The load is asynchronous: share() returns at once and the request is
                        // sent from onResourceReady, with the progress bar kept up until then.
                        ImageUtil.loadImage(mContext, wxShareConfig.getShareImageUrl(), new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Scaled to exactly 100x100 with filtering, ignoring aspect ratio,
                                // so a 400x200 image is squashed to 100x100; storing it in the
                                // config lets a repeated share skip the download.
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 100, 100, true);
                                wxShareConfig.setBitmap(thumbBmp);
                                shareToWX(wxShareConfig);
                                LoadingUtil.closeProgressBar();
                            }
                        });
                    }else{

                        // The config's bitmap is replaced by its 100x100 version, so a later IMAGE
                        // share from this same config would send the thumbnail rather than the
                        // original.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(wxShareConfig.getBitmap(),100,100,true);
                        wxShareConfig.setBitmap(thumbBmp);

                        shareToWX(wxShareConfig);
                        LoadingUtil.closeProgressBar();
                    }
                } else if (SHARE_TYPE.IMAGE == share_type) {
                    //图片分享

                    if (wxShareConfig.getBitmap() == null) {
                        throw new RuntimeException("分享的图片不存在");
                    }

                    // shareImageToWX recycles what it is given, so it gets a copy; the config
                    // keeps its bitmap for another share() and for recycleBitmap().
                    shareImageToWX(wxShareConfig.getBitmap().copy(Bitmap.Config.ARGB_8888, false), false);
                }

            } else if (SHARE_MEDIA.WEIXIN_CIRCLE == share_media) {
                //朋友圈分享，微信版本需支持朋友圈
                // A client reporting a support API below TIMELINE_SUPPORTED_SDK_INT gets a toast
                // and no request.
                if (wxApi.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT) {
                    ToastUtils.showToast(R.string.s_un_support_friends);
                    return;
                }

                if (SHARE_TYPE.LINK == share_type) {

                    if (wxShareConfig.getBitmap() == null) {
                        // 显示加载框
                        LoadingUtil.showProgressBar( mContext, "分享操作中，请稍候", true );
                        ImageUtil.loadImage(mContext, wxShareConfig.getShareImageUrl(), new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Same thumbnail handling as the chat branch, but the request goes
                                // to Moments, where the subtitle is used as the title.
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 100, 100, true);
                                wxShareConfig.setBitmap(thumbBmp);
                                shareToWXS(wxShareConfig);
                                LoadingUtil.closeProgressBar();
                            }
                        });
                    }else{

                        Bitmap thumbBmp = Bitmap.createScaledBitmap(wxShareConfig.getBitmap(),100,100,true);
                        wxShareConfig.setBitmap(thumbBmp);

                        shareToWXS(wxShareConfig);
                        LoadingUtil.closeProgressBar();
                    }


                } else if (SHARE_TYPE.IMAGE == share_type) {

                    if (wxShareConfig.getBitmap() == null) {
                        throw new RuntimeException("分享的图片不存在");
                    }

                    //微信朋友圈分享的是图片
                    shareImageToWX(wxShareConfig.getBitmap().copy(Bitmap.Config.ARGB_8888, false), true);
                }


            }
        }
    }


    /**
     * 微信分享
     */
    private void shareToWX(WxShareConfig wxShareConfig) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type is joined to the current milliseconds, so "webpage" and 12345 give
        // "webpage12345"; a null type gives the milliseconds alone.
        req.transaction = buildTransaction("webpage");
        // Any type other than 2 takes the main share title; 1 marks a chat share.
        req.message = setShareContent(wxShareConfig,1);
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * 设置分享内容
     * @param type 2 为朋友圈，标题使用副标题
     */
    @SuppressLint("NewApi")
    private WXMediaMessage setShareContent(WxShareConfig wxShareConfig,int type){
        //初始化WXWebpageObject,填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = wxShareConfig.getShareUrl();
        //用WXWebpageObject对象初始化一个WXMediaMessage对象，填写标题、描述
        WXMediaMessage msg = new WXMediaMessage(webpage);

        // For a Moments share the subtitle becomes the title, and because the description is also
        // the subtitle, both fields carry the same text.
        if(type == 2){
            msg.title = wxShareConfig.getShareSubtitle();
        }else{
            msg.title = wxShareConfig.getShareTitle();
        }


        msg.description = wxShareConfig.getShareSubtitle();
        //缩略图转成字节数组，缩略图留在配置里给下次分享，由recycleBitmap()释放
        msg.thumbData= BitmapUtils.bmpToByteArray(wxShareConfig.getBitmap(), false);
        return msg;
    }

    /**
     * 分享到朋友圈
     */
    private void shareToWXS(WxShareConfig wxShareConfig) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = setShareContent(wxShareConfig,2);
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * 构建传输标识
     */
    private String buildTransaction(String type) {
        //识别唯一请求
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * 分享图片到微信
     * @param isCycle 是否分享到朋友圈
     */
    private void shareImageToWX(Bitmap bitmap, boolean isCycle){
        //初始化WXImageObject
        WXImageObject wxImageObject = new WXImageObject(bitmap);
        //用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        // The full image travels as the media object; the image object and the thumbnail are both
        // built from the incoming copy before it is recycled below, since a recycled bitmap can no
        // longer be read.
        wxMediaMessage.mediaObject = wxImageObject;
        //生成固定大小的缩略图
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 100 ,100 , true);
        //释放bitmap
        if (!bitmap.isRecycled()){
            // Recycles only the copy that share() passed in; the config's own bitmap stays usable.
            bitmap.recycle();
        }
        wxMediaMessage.thumbData = BitmapUtils.bmpToByteArray(thumbBitmap , true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = wxMediaMessage;
        // isCycle true sends to Moments, false to a one-to-one chat.
        req.scene = isCycle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession ;
        wxApi.sendReq(req);
    }

    @Override
    public void recycleBitmap() {

        // Repeated calls, or calls after the bitmap was recycled elsewhere, do nothing; the
        // reference is cleared only when a live bitmap is recycled here.
        if (wxShareConfig != null && wxShareConfig.getBitmap() != null && !wxShareConfig.getBitmap().isRecycled()){
            wxShareConfig.getBitmap().recycle();
            // Clearing the reference makes the next LINK share download the image URL again, and
            // makes the next IMAGE share throw for a missing image.
            wxShareConfig.setBitmap(null);
        }

    }

    @Override
    public BaseShareConfig getShareConfig() {
        // Returns the live config, so callers see the thumbnail that share() stored in it.
        return wxShareConfig;
    }



    @Override
    public void release() {
        mContext = null;
        if (wxApi != null) {
            // Detaches the API but keeps the reference, so a later share() does not create a new
            // one.
            wxApi.detach();
        }
    }
}
