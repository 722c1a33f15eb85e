/*
 * Drives the app's push receiver through Robolectric. One test checks that the registration id
 * produced at start-up is copied into the SharedPreferencesUtil store. The other sends click
 * broadcasts built by click and reads the activities they start. Both tests idle the main looper
 * before asserting, because receiver work and activity starts are queued there.
 */
package com.tx.txczsy.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dh.commonlibrary.utils.SharedPreferencesUtil;
import com.tx.txczsy.AppTestBase;
import com.tx.txczsy.activity.MainActivity;
import com.tx.txczsy.activity.SplashActivity;
import com.tx.txczsy.activity.WebActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Push registration result and notification clicks, through the manifest's receiver. */
public class PushTest extends AppTestBase {
    /**
     * Compared only with the jumpUrl extra of the started WebActivity, to show that the url in the
     * message extras reaches the page unchanged.
     */
    private static final String PAGE = "http://127.0.0.1:18022/page/item.html?bid=116&id=1";

    @Test
    public void registrationAtStartIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs what start-up queued on the main looper, so the registration result has been
        // handled before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        String regId = app.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE).getString("regId", null);
        assertNotNull(regId);
        assertEquals(regId, SharedPreferencesUtil.getInstance().getString("mipush_regid", null));
    }

    @Test
    public void clickedMessageOpensItsPageOverMainOrElseTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> extra = new HashMap<>();
        extra.put("type", "1");
        extra.put("url", PAGE);
        click(app, extra);
        // Robolectric hands back the newest start first: the page, then MainActivity under it.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(PAGE, web.getStringExtra("jumpUrl"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Same url but type 2: the newest started activity must then be SplashActivity rather than
        // the page.
        extra.put("type", "2");
        click(app, extra);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The broadcast a clicked notification delivers to the app's PushMessageReceiver. */
    private static void click(Application app, Map<String, String> extra) {
        MiPushMessage message = new MiPushMessage();
        message.setExtra(extra);
        Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName());
        // The click type in EXTRA_TYPE is what makes the receiver treat the message as a tapped
        // notification and not as another kind of push event.
        intent.putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_NOTIFICATION_CLICKED);
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        app.sendBroadcast(intent);
        // Without this idle the broadcast is still queued, and no activity has been started when
        // the caller reads the started intents.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
