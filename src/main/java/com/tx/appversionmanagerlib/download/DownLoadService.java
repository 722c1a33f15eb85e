package com.tx.appversionmanagerlib.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 下载服务：下载期间保持应用进程，持有全局的下载管理器
 */
public class DownLoadService extends Service {
    private static DownLoadManager downLoadManager;

    /**
     * The manager is created on first use, so it is ready even before the service itself has
     * started (startService is asynchronous).
     */
    public static synchronized DownLoadManager getDownLoadManager() {
        if (downLoadManager == null) {
            downLoadManager = new DownLoadManager();
        }
        return downLoadManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getDownLoadManager();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
