/*
 * Fetches app version records from the server, picks one whose channel fits this build, and hands
 * it to a chain of update dialogs. getVersionData parses the JSON reply. A channel listed in the
 * bundled properties must match a record exactly; an unlisted channel uses the record whose
 * channel is "tx". handleUpdate shows UpdateInfoDialog, and the user's choice there either stops
 * the download service and asks the listener to end the process, or opens UpdateProgressDialog to
 * download and install. When no record is chosen, the listener gets onHasNewVersion(false).
 */
package com.tx.appversionmanagerlib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dh.commonlibrary.BaseApplication;
import com.dh.commonlibrary.net.HttpUtil;
import com.dh.commonlibrary.net.IResponseCallback2;
import com.dh.commonlibrary.utils.ELog;
import com.dh.commonlibrary.utils.Utils;
import com.tx.appversionmanagerlib.bean.AppVersionData;
import com.tx.appversionmanagerlib.dialog.UpdateInfoDialog;
import com.tx.appversionmanagerlib.dialog.UpdateProgressDialog;
import com.tx.appversionmanagerlib.listener.OnAppVersionListener;
import com.tx.appversionmanagerlib.utils.PropertiesUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * Has only static members, so no instance is needed.
 */
public class AppVersionManager {
    /**
     * The caller can unsubscribe through the returned Subscription. The listener may be null.
     * Network failures arrive in onError(int, String) and are handed on to the listener.
     */
    public static Subscription getVersionData(final Context context, int bid, String app_id, final String fileProvider, final OnAppVersionListener listener) {
        // The reply arrives as a raw string and is parsed by hand in onNext.
        return HttpUtil.getInstance().getVersionData(bid, app_id, new IResponseCallback2<String>() {
            @Override
            public void onNext(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status 1 counts as success. Any other status passes "msg" to
                    // listener.onError. A reply that cannot be parsed also reaches listener.onError.
                    int status = jsonObject.getInt("status");
                    if (status == 1) {

                        // Turns the "data" array into AppVersionData objects; a missing "data" key
                        // throws JSONException and ends in the parse-error branch below.
                        List<AppVersionData> versionList = Utils.parseJsonArr(jsonObject.getJSONArray("data"), AppVersionData.class);
                        // An empty data array means no update is offered.
                        if (versionList.size() > 0) {
                            String channelList = PropertiesUtil.getProperties(context).getProperty("version_upgrade_include_channel");
                            // The property is a comma-separated channel list, e.g. "a,b" gives [a,
                            // b]; split does not trim, so "a, b" yields " b", which would not
                            // match.
                            String[] results = channelList.split(",");
                            List<String> channelArrayList = Arrays.asList(results);
                            // This build's channel, compared with the listed channels and with
                            // each record's channel.
                            String metaValue = Utils.getMetaValue(context, "BaiduMobAd_CHANNEL");
                            // A listed channel must match a record exactly; any other channel
                            // falls through to the shared "tx" record.
                            if (channelArrayList.contains(metaValue)) {
                                boolean isHaveChannel = false;
                                //判断是否存在对应channel
                                for (AppVersionData beanBase : versionList) {
                                    // The first matching record wins, and break stops the loop
                                    // after handleUpdate so that only one dialog opens.
                                    if (metaValue.equals(beanBase.getChannel())) {
                                        isHaveChannel = true;
                                        ELog.systemOut("匹配到channel，升级-----");
                                        //存在升级对应channel
                                        handleUpdate(context, beanBase, fileProvider, listener);
                                        break;
                                    }
                                }
                                // A listed channel with no matching record does not fall back to
                                // "tx"; it reports that there is no new version.
                                if (!isHaveChannel && listener != null) {
                                    listener.onHasNewVersion(false);
                                }
                            } else {
                                boolean isHaveTXChannel = false;
                                //判断是否存在txchannel
                                for (AppVersionData beanBase : versionList) {
                                    // Calling equals on the literal avoids a NullPointerException
                                    // when a record has no channel.
                                    if ("tx".equals(beanBase.getChannel())) {
                                        isHaveTXChannel = true;
                                        ELog.systemOut("未匹配到channel，使用tx升级-----");
                                        //存在tx升级对应channel
                                        handleUpdate(context, beanBase, fileProvider, listener);
                                        break;
                                    }
                                }
                                if (!isHaveTXChannel && listener != null) {
                                    listener.onHasNewVersion(false);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onHasNewVersion(false);
                            }
                        }
                    } else {
                        String message = jsonObject.getString("msg");
                        if (listener != null) {
                            listener.onError(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) listener.onError("数据解析出错了");
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) listener.onError(msg);
            }

            // Nothing is needed here; every outcome is already reported from onNext or onError.
            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * The callback is set before showDialog because the dialog's buttons and cancel handler call
     * it.
     */
    private static void handleUpdate(Context context, AppVersionData appVersionData, String fileProvider, OnAppVersionListener listener) {
        UpdateInfoDialog infoDialog = new UpdateInfoDialog(context, listener);
        infoDialog.setOnDialogCallback(new UpdateInfoDialog.IDialogCallback() {
            @Override
            public void onCallback(AppVersionData updateBean, final Intent mUpdateIntent, boolean isKillProcess) {
                // isKillProcess is true only when the user closes or cancels the info dialog of a
                // forced update; the download service started by showDialog is stopped before the
                // app is told to exit.
                if (isKillProcess) {
                    if (mUpdateIntent != null) {
                        context.stopService(mUpdateIntent);
                    }
                    if (listener != null) {
                        listener.onKillProcess();
                    }
                } else {
                    // Update-button path: the progress dialog gets the same service intent, so it
                    // can stop the service when the download ends.
                    UpdateProgressDialog progressDialog = new UpdateProgressDialog(context);
                    int versionCode = Utils.getVersionCode(BaseApplication.getInstance());
                    // Below versioncodestart the update is forced. Cancelling the download ends
                    // the app. Otherwise the dialog cannot be cancelled until the download
                    // succeeds or fails. A non-numeric value throws NumberFormatException.
                    if (versionCode < Integer.valueOf(appVersionData.getVersioncodestart())) {
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (mUpdateIntent != null) {
                                    context.stopService(mUpdateIntent);
                                }
                                if (listener != null) {
                                    listener.onKillProcess();
                                }
                            }
                        });
                    } else {
                        progressDialog.setCancelable(false);
                    }
                    // Touching outside never dismisses the progress dialog, whichever branch ran
                    // above.
                    progressDialog.setCanceledOnTouchOutside(false);
                    // Queues the download, or verifies and installs at once if the file is already
                    // complete, before the dialog appears.
                    progressDialog.updateVersion(context, appVersionData, mUpdateIntent, fileProvider);
                    progressDialog.show();
                }
            }
        });
        // showDialog decides whether anything is shown; if the installed version is already
        // current, the listener only hears onHasNewVersion(false).
        infoDialog.showDialog(context, appVersionData);
    }
}
