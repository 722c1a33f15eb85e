/*
 * Shows the new version's name, size and description, and reports the user's choice through
 * IDialogCallback. showDialog compares the installed version code with the record's
 * versioncodestart and versioncodenow. Below start, it starts DownLoadService and shows a dialog
 * that an outside touch cannot dismiss. Below now, it starts the service and shows an ordinary
 * dialog. Otherwise it only tells the listener there is no new version. In the forced case,
 * closing or cancelling calls back with isKillProcess true; the update button dismisses and calls
 * back with false.
 */
package com.tx.appversionmanagerlib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.commonlibrary.BaseApplication;
import com.dh.commonlibrary.utils.Utils;
import com.tx.appversionmanagerlib.R;
import com.tx.appversionmanagerlib.bean.AppVersionData;
import com.tx.appversionmanagerlib.download.DownLoadService;
import com.tx.appversionmanagerlib.listener.OnAppVersionListener;

public class UpdateInfoDialog extends ResetWidthDialog implements View.OnClickListener {

    Button mBtnUpdate;
    TextView mTvVersionName;
    TextView mTvVersionSize;
    TextView mTvContent;

    /**
     * Set only when showDialog starts the service, and passed back so that the caller can stop it.
     */
    private Intent mUpdateIntent;
    /**
     * Null until showDialog runs, which is why the close and cancel handlers check it.
     */
    private AppVersionData mUpdateBean; //存储信息
    private IDialogCallback mCallback;
    private OnAppVersionListener mAppVersionListener;

    //定义接口
    public interface IDialogCallback {
        void onCallback(AppVersionData updateBean, Intent mUpdateIntent, boolean isKillProcess);
    }

    public UpdateInfoDialog(Context context, OnAppVersionListener appVersionListener) {
        super(context);
        // Assigned after ResetWidthDialog's constructor has already called initView; it is read
        // only later, in showDialog.
        mAppVersionListener = appVersionListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_version_dialog;
    }

    @Override
    public void initView() {
        mTvVersionName = findViewById(R.id.tv_version_name);
        mTvVersionSize = findViewById(R.id.tv_version_apksize);
        mTvContent = findViewById(R.id.tv_new_version_description);
        mBtnUpdate = findViewById(R.id.btn_update);
        mBtnUpdate.setOnClickListener(this);

        ImageView imageView = findViewById(R.id.iv_dialog_close);
        // The close icon may be absent from the layout, hence the null check.
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int versionCode = Utils.getVersionCode(BaseApplication.getInstance());
                    // For a forced update (installed code below versioncodestart, e.g. 5 < 7),
                    // closing asks the caller to end the app instead of dismissing.
                    if (mUpdateBean != null && versionCode < Integer.valueOf(mUpdateBean.getVersioncodestart())) {
                        if (mCallback != null) {
                            mCallback.onCallback(mUpdateBean, mUpdateIntent, true);
                        }
                    } else {
                        dismiss();
                    }
                }
            });
        }

        // A back press cancels the dialog: an optional update simply closes, while a forced one
        // calls back so that the app ends.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mUpdateBean != null) {
                    int versionCode = Utils.getVersionCode(BaseApplication.getInstance());
                    if (versionCode < Integer.valueOf(mUpdateBean.getVersioncodestart())) {
                        if (mCallback != null) {
                            mCallback.onCallback(mUpdateBean, mUpdateIntent, true);
                        }
                    }
                }
            }
        });
    }

    public void setInfo(AppVersionData updateBean) {
        //将内容等信息显示到界面
        mTvVersionName.setText("V" + updateBean.getVersionname());
        mTvVersionSize.setText("大小:" + updateBean.getApksize() + "M");
        // Turns literal backslash-n sequences in the server text into real line breaks.
        mTvContent.setText(updateBean.getDescription().replace("\\n", "\n"));

    }

    public void showDialog(Context context, AppVersionData updateBean) {
        this.mUpdateBean = updateBean; //点击时使用的
        //比较应用, 弹出效果
        int versionCode = Utils.getVersionCode(BaseApplication.getInstance());
        // E.g. with start 7 and now 9: installed 5 takes the forced branch, installed 8 the
        // optional branch, and installed 9 or higher shows no dialog.
        if (versionCode < Integer.valueOf(updateBean.getVersioncodestart())) {
            //启动Service服务
            mUpdateIntent = new Intent(context, DownLoadService.class);

            context.startService(mUpdateIntent);
            setCanceledOnTouchOutside(false);
            setInfo(updateBean);
            show();
        } else if (versionCode < Integer.valueOf(updateBean.getVersioncodenow())) {
            //启动Service服务
            mUpdateIntent = new Intent(context, DownLoadService.class);
            context.startService(mUpdateIntent);

            setInfo(updateBean);
            show();
        } else {
            if (mAppVersionListener != null) {
                mAppVersionListener.onHasNewVersion(false);
            }
        }
    }

    public void setOnDialogCallback(IDialogCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_update) {
            // Dismisses first; the callback then opens the progress dialog.
            dismiss();
            if (mCallback != null) {
                mCallback.onCallback(mUpdateBean, mUpdateIntent, false);
            }
        }
    }

}
