/*
 * Downloads the update APK through DownLoadService's manager, shows percent progress, checks the
 * file's MD5 against the record, and starts the system installer. updateVersion must run before
 * show: it stores the record and the provider authority, queues the task, and installs at once
 * when the manager reports the file already complete. startInstaller uses a FileProvider content
 * URI on Android 7 and later, and on 8 and later sends the user to the unknown-sources settings if
 * install permission is missing. The install text lets the user retry installing the cached file
 * once startInstaller has been reached.
 */
package com.tx.appversionmanagerlib.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dh.commonlibrary.BaseApplication;
import com.dh.commonlibrary.utils.FileUtil;
import com.dh.commonlibrary.utils.MD5;
import com.dh.commonlibrary.utils.ToastUtils;
import com.dh.commonlibrary.utils.UIViewUtil;
import com.dh.commonlibrary.utils.Utils;
import com.tx.appversionmanagerlib.R;
import com.tx.appversionmanagerlib.bean.AppVersionData;
import com.tx.appversionmanagerlib.download.DownLoadListener;
import com.tx.appversionmanagerlib.download.DownLoadService;
import com.tx.appversionmanagerlib.download.SQLDownLoadInfo;

import java.io.File;

public class UpdateProgressDialog extends ResetWidthDialog {
    private ProgressBar mProgressBar;
    private TextView mTvProgress;
    private AppVersionData updateBean;
    private Context mContext;
    /**
     * Stays false until startInstaller runs, and until then the install text does nothing;
     * updateVersion resets it to false.
     */
    private boolean isInstallBtnCanClick = false;
    /**
     * The authority passed to FileProvider.getUriForFile; it must match the provider declared in
     * the manifest.
     */
    private String mFileProvider;

    public UpdateProgressDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_progress_update;
    }

    @Override
    public void initView() {
        mProgressBar = findViewById(R.id.progressbar_update);
        mTvProgress = findViewById(R.id.tv_update_progress);
        TextView tvInstall = findViewById(R.id.tv_install);
        UIViewUtil.visible(tvInstall);
        tvInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry path: rebuilds the same name as updateVersion (e.g. package com.x and
                // version 2.1 give com.x_release_2.1.apk in the cache dir) and checks the MD5
                // again before installing.
                if (isInstallBtnCanClick && updateBean != null) {
                    String fileName = String.format("%1$s_release_%2$s.apk", mContext.getPackageName(), updateBean.getVersionname());
                    File apkFile = new File(FileUtil.getCacheDir(BaseApplication.getInstance()) + File.separator + fileName);
                    if (apkFile.exists()) {
                        String fileMD5 = MD5.getFileMD5(apkFile);
                        // A mismatched file is deleted, so a later tap finds no file and does
                        // nothing.
                        if (!fileMD5.equals(updateBean.getMdfive())) {
                            ToastUtils.showToast("文件错误");
                            apkFile.delete();
                        } else {
                            startInstaller(mContext, apkFile, mFileProvider);
                        }
                    }
                }
            }
        });
    }

    public void updateVersion(Context p_Context, AppVersionData p_UpdateBean, Intent p_UpdateIntent, String fileProvider) {
        this.updateBean = p_UpdateBean;
        mFileProvider = fileProvider;

        mContext = p_Context;
        // Reset so that the install text stays inactive until this download reaches the installer.
        isInstallBtnCanClick = false;
        String fileName = String.format("%1$s_release_%2$s.apk", p_Context.getPackageName(), p_UpdateBean.getVersionname());

        // Queues the download under the same file name that the retry and already-complete paths
        // rebuild.
        long taskId = DownLoadService.getDownLoadManager().addTask("", p_UpdateBean.getUrl(),
                fileName, false, new DownLoadListener() {
                    @Override
                    public void onStart(SQLDownLoadInfo p_SQLDownLoadInfo) {

                    }

                    @Override
                    public void onProgress(SQLDownLoadInfo p_SQLDownLoadInfo, boolean p_IsSupportBreakpoint) {

                        long downloadSize = p_SQLDownLoadInfo.getDownloadSize();
                        long allSize = p_SQLDownLoadInfo.getFileSize();
                        // E.g. 3,500,000 of 7,000,000 bytes gives 350,000,000 / 7,000,000 = 50;
                        // the product is computed in long, so large files do not overflow before
                        // the division.
                        int percent = ((int) (downloadSize * 100 / allSize));
                        mProgressBar.setProgress(percent);
                        mTvProgress.setText(percent + "%");
                    }

                    @Override
                    public void onStop(SQLDownLoadInfo p_SQLDownLoadInfo, boolean p_IsSupportBreakpoint) {

                    }

                    @Override
                    public void onRemove(SQLDownLoadInfo p_SQLDownLoadInfo, boolean p_IsSupportBreakpoint) {

                    }

                    @Override
                    public void onError(SQLDownLoadInfo p_SQLDownLoadInfo) {
                        // On failure the service stops and the dialog becomes cancelable, so the
                        // user can close it (a forced update's cancel still ends the app).
                        setCancelable(true);
                        p_Context.stopService(p_UpdateIntent);
                    }

                    @Override
                    public void onSuccess(SQLDownLoadInfo p_SQLDownLoadInfo) {
                        // 如果更新的版本号小于最小要求版本，不执行
                        int versionCode = Utils.getVersionCode(BaseApplication.getInstance());
                        // For an optional update this undoes the caller's setCancelable(false); a
                        // forced-update dialog was already cancelable, with a cancel listener that
                        // ends the app.
                        if (versionCode >= Integer.valueOf(p_UpdateBean.getVersioncodestart())) {
                            setCancelable(true);
                        }
                        // The service is stopped before the file check, so it ends whether or not
                        // the MD5 matches.
                        p_Context.stopService(p_UpdateIntent);
                        // Uses the path the download manager reports, while the retry and
                        // already-complete paths rebuild the path from the cache directory.
                        File file = new File(p_SQLDownLoadInfo.getFilePath());
                        if (file.exists()) {
                            String fileMD5 = MD5.getFileMD5(file);
                            if (!fileMD5.equals(p_UpdateBean.getMdfive())) {
                                ToastUtils.showToast("下载失败");
                                // The corrupt file is removed, so the install text then finds no
                                // file and does nothing.
                                file.delete();
                            } else {
                                startInstaller(p_Context, file, fileProvider);
                            }
                        }
                    }
                });
        // -1 表示文件已下载完成
        if (taskId == -1) {
            // Mirrors onSuccess synchronously: stop the service, show 100%, relax cancelability
            // for an optional update, verify the MD5, then install.
            p_Context.stopService(p_UpdateIntent);
            mProgressBar.setProgress(100);
            mTvProgress.setText("100%");
            int versionCode = Utils.getVersionCode(BaseApplication.getInstance());
            if (versionCode >= Integer.valueOf(p_UpdateBean.getVersioncodestart())) {
                setCancelable(true);
            }
            File apkFile = new File(FileUtil.getCacheDir(BaseApplication.getInstance()) + File.separator + fileName);
            if (apkFile.exists()) {
                String fileMD5 = MD5.getFileMD5(apkFile);
                if (!fileMD5.equals(p_UpdateBean.getMdfive())) {
                    ToastUtils.showToast("文件错误");
                    apkFile.delete();
                } else {
                    startInstaller(p_Context, apkFile, fileProvider);
                }
            }
        }
    }

    private void startInstaller(Context context, File apkFile, String fileProvider) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from a non-Activity context; EXCLUDE_FROM_RECENTS keeps
        // the installer out of the recents list.
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Set before the permission check, so the install text works even when this call only
        // opened the settings screen.
        isInstallBtnCanClick = true;
        if (Utils.isAndroid7()) {//7.0更新APK操作
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致，参数3 共享的文件
            Uri apkUri = FileProvider.getUriForFile(context, fileProvider, apkFile);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            if (Utils.isAndroid8()) {
                // Without this permission the installer intent is not started; the user is sent to
                // settings instead and must tap install again after granting it.
                boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                if (!haveInstallPermission) {
                    startInstallPermissionSettingActivity(context);
                    return;
                }
            }
        } else {
            //以下代码用于7.0之前
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
        }
        // Reached only when no permission redirect happened.
        context.startActivity(intent);
    }

    /**
     * 8.0跳转打开未知应用权限
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        // Points the settings screen at this app's own entry.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // The context is then cast to Activity for startActivityForResult, so the context passed
        // here must be an Activity; request code 101 is not handled in this class.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Activity)context).startActivityForResult(intent,101);
    }
}
