package com.tx.txczsy;

import android.os.Looper;

import android.support.v4.content.FileProvider;

import com.dh.commonlibrary.utils.LoadingUtil;
import com.tx.loginmodule.manager.LoginManager;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server runs on the port the app's base_url setting names,
 * one per test class; waitUntil runs the main looper, where the app's network answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.DEFAULT_PORT);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Static state outlives Robolectric's fresh app of each test: the logged-in user cached by
     * LoginManager, FileProvider's roots (paths of an earlier test's app) and ButterKnife's click
     * gate, which a click on a view never attached to a window leaves shut.
     */
    @Before
    public void resetStaticState() throws Exception {
        LoginManager.getInstance().logout();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field gate = DebouncingOnClickListener.class.getDeclaredField("enabled");
        gate.setAccessible(true);
        gate.setBoolean(null, true);
    }

    /**
     * Runs what is left on the main looper (ButterKnife takes no click until a task it posts there
     * has run) and closes the app-wide progress dialog, which would break the next test's.
     */
    @After
    public void finishPendingMainTasks() {
        shadowOf(Looper.getMainLooper()).idle();
        LoadingUtil.closeProgressBar();
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
