package com.tx.txczsy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.tx.txczsy.AppTestBase;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the my-info and pay tests: started activities are destroyed after each test. */
public abstract class ActivityTestBase extends AppTestBase {
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void destroyActivities() {
        for (ActivityController<?> c : controllers) {
            c.destroy();
        }
    }

    <T extends Activity> ActivityController<T> create(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).create();
        controllers.add(c);
        return c;
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        return create(type, intent).start().postCreate(null).resume().visible().get();
    }

    /** Clicks after running the main looper (ButterKnife lets one click through per looper turn). */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps "确定" on the shown date picker (its date is now). */
    static void confirmPicker() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TimePickerView && d.isShowing()) {
                ArrayList<View> found = new ArrayList<>();
                d.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
                found.get(0).performClick();
                return;
            }
        }
        throw new AssertionError("no date picker shown");
    }
}
