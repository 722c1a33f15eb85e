/*
 * Downloads files over HTTP into the app cache directory, one at a time on a single background
 * thread, and reports start, progress, success and error to a DownLoadListener on the main thread.
 * addTask skips a file that is already present, posts onStart and queues the job. download streams
 * into a .tmp file and renames it only once the whole body has been written. Every report carries
 * a fresh copy of the task's SQLDownLoadInfo, so the worker can keep changing its own instance.
 */
package com.tx.appversionmanagerlib.download;

import android.os.Handler;
import android.os.Looper;

import com.dh.commonlibrary.BaseApplication;
import com.dh.commonlibrary.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载管理：在后台线程下载文件到缓存目录，下载结果在主线程回调 DownLoadListener
 */
public class DownLoadManager {
    /**
     * In seconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 30;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * With one thread, queued tasks run strictly one after another, in the order they were added.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .build();
    /**
     * Advanced only inside the synchronized addTask; the first queued task gets 0.
     */
    private long mNextTaskId = 0;

    /**
     * 添加下载任务，文件保存到 FileUtil.getCacheDir(..)/fileName
     *
     * @param taskId             任务标识（未使用）
     * @param isSupportBreakpoint 是否断点续传；不支持，每次都从头下载
     * @return -1 表示文件已下载完成（不回调listener），否则为任务编号
     */
    public synchronized long addTask(String taskId, final String url, String fileName, boolean isSupportBreakpoint,
                                     final DownLoadListener listener) {
        // The file name alone decides the target, so two tasks with the same fileName write to the
        // same .tmp and final paths.
        final File file = new File(FileUtil.getCacheDir(BaseApplication.getInstance()) + File.separator + fileName);
        // The file gets its final name only after a complete download, so an existing file is a
        // finished one.
        if (file.exists()) {
            return -1;
        }
        final SQLDownLoadInfo info = new SQLDownLoadInfo();
        info.setFilePath(file.getAbsolutePath());
        // onStart is posted before the job is queued, so on the main thread it arrives before any
        // progress or result for this task.
        postStart(listener, copyOf(info));
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download(url, file, info, listener);
            }
        });
        return mNextTaskId++;
    }

    private void download(String url, File file, SQLDownLoadInfo info, DownLoadListener listener) {
        // Writing to a sibling .tmp file keeps a partial download from passing addTask's exists
        // check.
        File tempFile = new File(file.getAbsolutePath() + ".tmp");
        Response response = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            Request request = new Request.Builder().url(url).build();
            response = mClient.newCall(request).execute();
            ResponseBody body = response.body();
            // A non-2xx code or a missing body becomes an IOException, which the catch below turns
            // into onError.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("下载失败：" + response.code());
            }
            // contentLength is -1 when the server sends no length, and that turns off the progress
            // reports below.
            info.setFileSize(body.contentLength());
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(tempFile);
            try {
                byte[] buffer = new byte[8192];
                int lastPercent = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    info.setDownloadSize(info.getDownloadSize() + len);
                    // 总大小未知时不报告进度；进度只在百分比变化时报告
                    if (info.getFileSize() > 0) {
                        // The count is multiplied before dividing, in long arithmetic: 1,536,000
                        // of 5,120,000 bytes gives 153,600,000 / 5,120,000 = 30 percent.
                        int percent = (int) (info.getDownloadSize() * 100 / info.getFileSize());
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(listener, copyOf(info));
                        }
                    }
                }
            } finally {
                // The stream is closed before the rename, so every written byte is in the temp
                // file first.
                out.close();
            }
            // renameTo reports failure by returning false rather than throwing, so the failure is
            // raised here to reach the error path.
            if (!tempFile.renameTo(file)) {
                throw new IOException("无法保存文件：" + file.getAbsolutePath());
            }
            postSuccess(listener, copyOf(info));
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the partial temp file, so the next attempt starts from zero.
            tempFile.delete();
            postError(listener, copyOf(info));
        } finally {
            if (response != null) {
                // Closing the response releases the connection on both the success and the failure
                // path.
                response.close();
            }
        }
    }

    /**
     * A snapshot, so the main thread never reads the values while the worker changes them.
     */
    private static SQLDownLoadInfo copyOf(SQLDownLoadInfo info) {
        SQLDownLoadInfo copy = new SQLDownLoadInfo();
        copy.setFilePath(info.getFilePath());
        copy.setDownloadSize(info.getDownloadSize());
        copy.setFileSize(info.getFileSize());
        return copy;
    }

    /**
     * Each post helper calls the listener on the main thread without a null check, so addTask
     * needs a non-null listener.
     */
    private void postStart(final DownLoadListener listener, final SQLDownLoadInfo info) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(info);
            }
        });
    }

    private void postProgress(final DownLoadListener listener, final SQLDownLoadInfo info) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(info, false);
            }
        });
    }

    private void postSuccess(final DownLoadListener listener, final SQLDownLoadInfo info) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(info);
            }
        });
    }

    private void postError(final DownLoadListener listener, final SQLDownLoadInfo info) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(info);
            }
        });
    }
}
