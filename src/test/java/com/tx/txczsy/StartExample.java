/*
 * Drives the app from its launch screen to the main screen and through each bottom tab, saving
 * every rendered screen as a PNG under target/screens. start pins the default time zone around run
 * and restores the old one afterwards. run grants the splash screen's permission, builds
 * SplashActivity, and follows the intent it starts into MainActivity. It then clicks the three
 * other tabs in turn. screenshot draws the window's decor view into an ARGB bitmap of the view's
 * laid-out size and writes it to the given file.
 */
package com.tx.txczsy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tx.txczsy.activity.MainActivity;
import com.tx.txczsy.activity.SplashActivity;
import com.tx.txczsy.dispatcher.SplashActivityPermissionsDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the stand-in server runs (AppTestBase), Robolectric creates MyApplication,
 * the launcher SplashActivity is launched and followed to MainActivity, and each screen reached is
 * saved as a PNG in target/screens/ (splash.png, main_home.png, then one per other tab).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartExample extends AppTestBase {

    @Test
    public void start() throws IOException {
        // the phone's clock runs on China time, as the app's users' do
        TimeZone zone = TimeZone.getDefault();
        // The previous default is saved first and put back in finally, so later tests in the same
        // JVM keep their usual zone even if run throws.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            run();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void run() throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        // Granting this permission before the splash screen is built lets its permission
        // dispatcher go ahead without a prompt, so it can start the next screen.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(SplashActivityPermissionsDispatcher.PERMISSION_STARTWELCOMEGUIDEACTIVITY);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        screenshot(splash, new File(dir, "splash.png"));
        // getNextStartedActivity removes the intent from the shadow's queue, and MainActivity is
        // then built from that same intent, so it sees whatever extras the splash screen set.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The home tab counts as ready only once the pager exists and has an adapter. Shooting
        // earlier would capture an empty pager.
        waitUntil("the home tab's reading", () -> main.findViewById(R.id.viewPager) != null
                && ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null);
        screenshot(main, new File(dir, "main_home.png"));

        // tabs and names are parallel arrays: pass i clicks tabs[i] and writes names[i], so both
        // must keep the same length and order.
        int[] tabs = {R.id.guide_jieyi, R.id.guide_yunchen, R.id.guide_my};
        String[] names = {"main_jieyi.png", "main_yuncheng.png", "main_my.png"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // No view state marks these tabs as loaded, so each tab gets a fixed 1.5 s of wall
            // time. until is computed inside the loop, so every tab gets its own window.
            long until = System.currentTimeMillis() + 1500;
            waitUntil("the tab's data", () -> System.currentTimeMillis() > until);
            screenshot(main, new File(dir, names[i]));
        }
        System.out.println("Screens written to " + dir.getAbsolutePath());
    }

    private static void screenshot(Activity activity, File file) throws IOException {
        waitUntil("a frame", () -> true);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, set by the w360dp-h720dp-xhdpi
        // qualifier. A view with zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
