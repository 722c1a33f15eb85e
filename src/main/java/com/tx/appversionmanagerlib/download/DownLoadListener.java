/*
 * Declares the callbacks for a download's stages: start, error, stop, progress, success and
 * removal. Each one receives the affected SQLDownLoadInfo.
 */
package com.tx.appversionmanagerlib.download;

/**
 * Function:下载结果监听
 */
public interface DownLoadListener{
    public void onStart(SQLDownLoadInfo downLoadInfo);
    public void onError(SQLDownLoadInfo downLoadInfo);
    public void onStop(SQLDownLoadInfo downLoadInfo, boolean isUserStop);
    public void onProgress(SQLDownLoadInfo downLoadInfo, boolean isFromSqlInfo);
    public void onSuccess(SQLDownLoadInfo downLoadInfo);
    public void onRemove(SQLDownLoadInfo downLoadInfo, boolean isRemoveAllInfo);
}
