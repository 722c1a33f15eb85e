/*
 * Holds one download's target path, bytes received so far and total size; DownLoadManager updates
 * one instance on its worker thread and copies it for each listener report.
 */
package com.tx.appversionmanagerlib.download;

/**
 * 一个下载任务的信息：保存路径、已下载大小、文件总大小（字节）
 */
public class SQLDownLoadInfo {
    private String filePath;
    /**
     * Starts at 0; DownLoadManager raises it by each chunk's length.
     */
    private long downloadSize;
    /**
     * 文件总大小，服务器没有给出长度时为 -1
     */
    private long fileSize = -1;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
