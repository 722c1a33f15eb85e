/*
 * Starts app screens from anywhere in the app. Each web launcher first passes the URL through
 * getJumpUrl, which tags it with the install channel from manifest meta-data, and then opens the
 * web screen with the extras it reads. The pay launchers start the payment screen for a result.
 * isAppAlive scans the running processes for a package name.
 */
package com.tx.txczsy.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dh.commonlibrary.utils.ELog;
import com.dh.commonlibrary.utils.Utils;
import com.tx.txczsy.R;
import com.tx.txczsy.activity.PayActivity;
import com.tx.txczsy.activity.WebActivity;
import com.tx.txczsy.bean.BaseCSItem;
import com.tx.txczsy.bean.OrderInfo;

import java.util.List;

public class UILauncher {

    /**
     * Sets the spread query parameter to the channel: a non-empty spread is rewritten in place,
     * otherwise one is appended with & or ?, e.g. "a.html" becomes "a.html?spread=" plus the
     * channel. A spread that is present but empty counts as absent, and a null or empty URL comes
     * back unchanged.
     */
    private static String getJumpUrl(Context context,String jumpUrl){
        String channel = Utils.getMetaValue(context, "BaiduMobAd_CHANNEL");
        if (!TextUtils.isEmpty(jumpUrl)) {
            Uri uri = Uri.parse(jumpUrl);
            String spread = uri.getQueryParameter("spread");
            if (!TextUtils.isEmpty(spread)) {
                // Replaces each spread=... run up to the next &, e.g. "?spread=abc&x=1" becomes
                // "?spread=" plus the channel, followed by "&x=1".
                jumpUrl = jumpUrl.replaceAll("(spread=[^&]*)", "spread=" + channel);
            } else if (jumpUrl.contains("?")) {
                jumpUrl += "&spread=" + channel;
            } else {
                jumpUrl += "?spread=" + channel;
            }
        }
        return jumpUrl;
    }
    public static void startWebActivity(Context context,String jumpUrl){
        Intent intent=new Intent(context, WebActivity.class);
        jumpUrl = getJumpUrl(context,jumpUrl);
        intent.putExtra("jumpUrl",jumpUrl);
        context.startActivity(intent);

    }

    public static void startWebActivity(Context context,String jumpUrl,String shareImageUrl,String title,boolean showHeader,String headerTitle){
        Intent intent=new Intent(context, WebActivity.class);
        jumpUrl = getJumpUrl(context,jumpUrl);
        intent.putExtra("jumpUrl",jumpUrl);
        intent.putExtra("isShowHeader",showHeader);
        intent.putExtra("shareImageUrl",shareImageUrl);
        intent.putExtra("headerTitle",headerTitle);
        // The title extra is always the app name; the caller's title goes into subtitle instead.
        intent.putExtra("title",context.getString(R.string.app_name));
        intent.putExtra("subtitle",title);
        context.startActivity(intent);

    }

    public static void startWebActivity(Context context,BaseCSItem item,String headerTitle){
        // A null item starts nothing.
        if(item!=null){
            Intent intent=new Intent(context,WebActivity.class);
            String url = getJumpUrl(context,item.getUrl());
            intent.putExtra("jumpUrl",url);
            intent.putExtra("isShowHeader",true);
            intent.putExtra("shareImageUrl",item.getImage());
            intent.putExtra("headerTitle",headerTitle);
            intent.putExtra("title",context.getString(R.string.app_name));
            intent.putExtra("subtitle",item.getTitle());
            context.startActivity(intent);
        }
    }



    /**
     * 判断指定包名的进程是否在运行
     *
     * @param context
     * @param packageName
     * @return true表示进程正在运行 false表示进程未运行
     */
    public static boolean isAppAlive(Context context, String packageName) {
        // Compares process names, which for an app's main process equal its package name; the
        // first match returns true.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context
                .ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
                .getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                ELog.d("PushLaunch",
                        String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        ELog.d("PushLaunch",
                String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }


    /**
     * The context must be an Activity because the result comes back to it with request code 12;
     * gender is passed on as a string.
     */
    public static void jumpToPayActivity(Context mContext,long time, String mUsername,String mGender,int localUserId, OrderInfo data){
        Intent intent=new Intent(mContext, PayActivity.class);

        intent.putExtra("username",mUsername);
        intent.putExtra("gender",mGender);
        intent.putExtra("orderInfo",data);
        intent.putExtra("localUserId",localUserId);

        intent.putExtra("time",time);
        ((Activity)mContext).startActivityForResult(intent,12);
    }

    /**
     * Same extras as the other overload, but the caller chooses the request code, so one Activity
     * can tell results from different pay flows apart.
     */
    public static void jumpToPayActivity(Context mContext,long time, String mUsername,String mGender,int localUserId ,int requestCode,OrderInfo data){
        Intent intent=new Intent(mContext, PayActivity.class);

        intent.putExtra("username",mUsername);
        intent.putExtra("gender",mGender);
        intent.putExtra("orderInfo",data);
        intent.putExtra("localUserId",localUserId);

        intent.putExtra("time",time);
        ((Activity)mContext).startActivityForResult(intent,requestCode);
    }

}
