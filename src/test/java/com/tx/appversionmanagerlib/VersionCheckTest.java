/*
 * Runs the app's version check against the test server, which serves whichever records a test
 * sets. Each test starts an activity and calls AppVersionManager.getVersionData through check(),
 * and a Recorder captures the listener callbacks. The tests then drive the dialogs, the download
 * service, the MD5 check of the package in the cache dir and the install intent. They assert on
 * started intents, toasts and whether the file is still in place.
 */
package com.tx.appversionmanagerlib;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.dh.commonlibrary.utils.FileUtil;
import com.tx.appversionmanagerlib.dialog.UpdateInfoDialog;
import com.tx.appversionmanagerlib.dialog.UpdateProgressDialog;
import com.tx.appversionmanagerlib.download.DownLoadService;
import com.tx.appversionmanagerlib.listener.OnAppVersionListener;
import com.tx.txczsy.ActivityTestBase;
import com.tx.txczsy.R;
import com.tx.txczsy.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check, its record choice, the download, the MD5 check and the installer. */
public class VersionCheckTest extends ActivityTestBase {
    /**
     * The name under which the app stores the downloaded package in its cache dir; apk() and the
     * install URI check both depend on it.
     */
    private static final String APK = "com.tx.txczsy_release_1.0.3.apk";

    @Test
    public void mainActivityOffersTheUpdateAndHandsTheCheckedApkToTheInstaller() {
        // One record for the build's own channel, whose update is shown as V1.0.3 and which can be
        // cancelled without ending the app.
        server.setVersionRecords(Arrays.asList(server.newVersionRecord("huawei", 1, 3)));
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = start(MainActivity.class, null);

        waitUntil("the update dialog", () -> shown(UpdateInfoDialog.class) != null);
        Dialog info = shown(UpdateInfoDialog.class);
        assertEquals("V1.0.3", ((TextView) info.findViewById(R.id.tv_version_name)).getText().toString());
        // By the time the dialog shows, the check has already started the download service.
        assertEquals(DownLoadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        info.findViewById(R.id.btn_update).performClick();
        // Installing unknown apps is not allowed yet: the settings screen opens; then "install" retries.
        waitUntil("the install permission screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        // The settings screen must be started for a result, with the request code this test pins.
        assertEquals(101, settings.requestCode);
        // The permission is granted only after the settings screen has opened, so the retry
        // through tv_install takes the install path.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shown(UpdateProgressDialog.class).findViewById(R.id.tv_install).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.tx.txczsy.fileprovider", install.getData().getAuthority());
        // The path ends with the package name, so the installer gets the cached file through the
        // app's FileProvider authority.
        assertTrue(install.getData().getPath().endsWith("/" + APK));
        // Without this read grant the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(apk().exists());
    }

    @Test
    public void recordChoiceAndForcedOrOptional() {
        Activity activity = start(Activity.class, null);
        // The build's channel "huawei" is listed in appversion.properties: only its own record counts.
        Recorder r = check(activity, server.newVersionRecord("tx", 3, 3), server.newVersionRecord("huawei", 1, 3));
        // cancel() runs the main looper so the dialog's cancel handling has happened before
        // r.killed is read.
        cancel(r);
        assertFalse("optional: cancelling just closes", r.killed);
        r = check(activity, server.newVersionRecord("huawei", 3, 3));
        cancel(r);
        assertTrue("forced: cancelling ends the app", r.killed);
        // While the build's channel is listed, a record for another channel is ignored, so no
        // update is offered.
        assertEquals(Boolean.FALSE, check(activity, server.newVersionRecord("tx", 1, 3)).hasNew);
        // A record for the right channel whose last argument is 2 instead of 3 reports no new
        // version.
        assertEquals(Boolean.FALSE, check(activity, server.newVersionRecord("huawei", 1, 2)).hasNew);

        // Another channel, not listed: the "tx" record is used.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("BaiduMobAd_CHANNEL", "other");
        // The channel is no longer listed, so the "other" record is skipped and the "tx" record
        // decides, here a forced one.
        r = check(activity, server.newVersionRecord("other", 1, 3), server.newVersionRecord("tx", 3, 3));
        cancel(r);
        assertTrue(r.killed);

        // A failed check reaches the listener.
        withServerStopped(() -> {
            Recorder failed = new Recorder();
            // With the server down the request cannot succeed, so only onError is awaited; no
            // dialog or hasNew is expected.
            AppVersionManager.getVersionData(activity, 109, "22", "com.tx.txczsy.fileprovider", failed);
            waitUntil("the error", () -> failed.error != null);
        });
    }

    @Test
    public void wrongMd5IsRejectedAndTheFileDeleted() throws Exception {
        Activity activity = start(Activity.class, null);
        Map<String, Object> record = server.newVersionRecord("huawei", 1, 3);
        // The expected digest is replaced, so the downloaded file cannot pass the check, as the
        // test requires.
        record.put("mdfive", "00000000000000000000000000000000");

        check(activity, record).dialog.findViewById(R.id.btn_update).performClick();
        waitUntil("the download failure", () -> "下载失败".equals(latestToast()));
        // A package that fails the check is deleted rather than kept for a later try.
        assertFalse(apk().exists());

        // A file already in place is checked the same way before it is installed.
        try (FileOutputStream out = new FileOutputStream(apk())) {
            out.write("not the package".getBytes("UTF-8"));
        }
        // The file is already in the cache dir, so the tap checks it at once; the toast is read
        // straight after, without waiting.
        check(activity, record).dialog.findViewById(R.id.btn_update).performClick();
        assertEquals("文件错误", latestToast());
        assertFalse(apk().exists());
        // The rejected file never reaches the installer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void failedDownloadLeavesAnOptionalUpdateClosable() {
        Activity activity = start(Activity.class, null);
        Map<String, Object> record = server.newVersionRecord("huawei", 1, 3);
        // Points the download at a path the server does not serve, so the download fails.
        record.put("url", "/files/missing.apk");

        check(activity, record).dialog.findViewById(R.id.btn_update).performClick();
        Dialog progress = shown(UpdateProgressDialog.class);
        // The stopped service marks the end of the failed download.
        waitUntil("the download failure", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null);
        // For an optional update, back closes the progress dialog even after a failure.
        progress.onBackPressed();
        assertFalse(progress.isShowing());
    }

    /** Serves these records and runs the check; returns when a dialog shows or "no new version" arrives. */
    @SafeVarargs
    private static Recorder check(Activity activity, Map<String, Object>... records) {
        server.setVersionRecords(Arrays.asList(records));
        // Counting the dialogs beforehand tells a new update dialog apart from ones earlier checks
        // left in the list.
        int before = ShadowDialog.getShownDialogs().size();
        Recorder r = new Recorder();
        AppVersionManager.getVersionData(activity, 109, "22", "com.tx.txczsy.fileprovider", r);
        // Either a new dialog, meaning an update is offered, or an onHasNewVersion callback ends
        // the wait.
        waitUntil("the check", () -> ShadowDialog.getShownDialogs().size() > before || r.hasNew != null);
        if (ShadowDialog.getShownDialogs().size() > before) {
            r.dialog = ShadowDialog.getLatestDialog();
        }
        return r;
    }

    private static void cancel(Recorder r) {
        // The looper run lets the cancel listener act, which for a forced update calls
        // onKillProcess.
        r.dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog shown(Class<?> type) {
        // Returns the first dialog of the type that is still showing, since shown dialogs stay in
        // the list after closing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    private static File apk() {
        return new File(FileUtil.getCacheDir(RuntimeEnvironment.getApplication()), APK);
    }

    private static class Recorder implements OnAppVersionListener {
        /**
         * Boxed so that null means the listener has not reported yet, which check() waits on.
         */
        Boolean hasNew;
        String error;
        boolean killed;
        Dialog dialog;

        @Override
        public void onHasNewVersion(boolean hasNewVersion) {
            hasNew = hasNewVersion;
        }

        @Override
        public void onError(String errorMsg) {
            error = errorMsg;
        }

        @Override
        public void onKillProcess() {
            killed = true;
        }
    }
}
