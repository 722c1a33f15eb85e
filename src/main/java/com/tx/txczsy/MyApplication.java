/*
 * Application class that registers MiPush only when running in the main process. It then
 * initializes SolarTermUtil and Baidu statistics auto-tracing in every process that starts.
 */
package com.tx.txczsy;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.mobstat.StatService;
import com.dh.commonlibrary.BaseApplication;
import com.dh.utils.SolarTermUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Each process the app starts runs onCreate, so without this check every such process
        // would register for push.
        if (shouldInit()) {
            MiPushClient.registerPush(this, BuildConfig.MI_PUSH_APP_ID, BuildConfig.MI_PUSH_APP_KEY);
        }
        SolarTermUtil.init(this);
        StatService.autoTrace(this,true,false);
    }

    public static void reInitPush(Context ctx) {
        // The application context is used so the registration is not tied to the caller's
        // lifetime.
        MiPushClient.registerPush(ctx.getApplicationContext(), BuildConfig.MI_PUSH_APP_ID, BuildConfig.MI_PUSH_APP_KEY);
    }

    // Push is registered only in the main process
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        // The main process is the one whose name equals the package name. Only the entry carrying
        // our pid is compared, so a secondary process named "package:remote" returns false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
