package com.tx.txczsy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.dh.commonlibrary.net.IResponseCallback2;
import com.google.gson.Gson;
import com.tx.loginmodule.http.HttpManager;
import com.tx.loginmodule.manager.LoginManager;
import com.tx.txczsy.activity.MainActivity;
import com.tx.txczsy.bean.OrderInfo;
import com.tx.txczsy.bean.User;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that start screens: every activity started here is destroyed after the test
 * (the app's screens register with the static EventBus until onDestroy). Also the helpers several
 * test classes share: taps, texts, the date picker, calls of the app's HTTP API, stored profiles.
 */
public abstract class ActivityTestBase extends AppTestBase {
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void destroyActivities() {
        for (ActivityController<?> c : controllers) {
            c.destroy();
        }
    }

    protected <T extends Activity> ActivityController<T> create(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).create();
        controllers.add(c);
        return c;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return create(type, intent).start().postCreate(null).resume().visible().get();
    }

    /** A tap between two runs of the main looper (ButterKnife lets one click through per looper turn). */
    public static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first visible view under root whose text contains text, or null. */
    public static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps "确定" on the shown date picker. */
    public static void confirmPicker() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TimePickerView && d.isShowing()) {
                click(find(d.getWindow().getDecorView(), "确定"));
                return;
            }
        }
        throw new AssertionError("no date picker shown");
    }

    /** Turns the four wheels of the shown date picker to year, month, day and hour, as swipes would. */
    public static void spinPicker(int year, int month, int day, int hour) {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, wheels);
        assertEquals(4, wheels.size());
        spin(wheels.get(0), year);
        spin(wheels.get(1), month);
        spin(wheels.get(2), day);
        spin(wheels.get(3), hour);
    }

    private static void spin(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    private static <T> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** The tab of MainActivity once its view exists. */
    public static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        List<T> found = new ArrayList<>();
        waitUntil("the tab " + type.getSimpleName(), () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found.add(type.cast(f));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /** The page at position of the ViewPager R.id.viewPager of a tab. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(Fragment tab, int position) {
        return (T) tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /** Users stored later are newer, however fast they are stored. */
    private static long lastCreateTime = System.currentTimeMillis();

    /** A profile stored as the app stores one, born on June 15 of year at noon (China time), order "SN" + year. */
    public static User storeUser(String name, int gender, int year, int status, boolean selected) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        c.clear();
        c.set(year, Calendar.JUNE, 15, 12, 0);
        User u = new User();
        u.setUsername(name);
        u.setGender(gender);
        u.setTime(c.getTimeInMillis());
        u.setCreateTime(++lastCreateTime);
        u.setStatus(status);
        u.setSelected(selected);
        u.setOrder_sn("SN" + year);
        u.setMoney(19.9f);
        u.setRelation(String.valueOf(year));
        u.setOrder_title("八字精批-" + name);
        u.save();
        return u;
    }

    /** Records what HttpUtil hands a callback, in order. */
    public static class Reply implements IResponseCallback2<String> {
        public final List<String> events = new ArrayList<>();
        public String data;
        public int code;
        public String msg;
        public boolean done;

        @Override
        public void onNext(String s) {
            data = s;
            events.add("next");
        }

        @Override
        public void onError(int resultCode, String errorMsg) {
            code = resultCode;
            msg = errorMsg;
            events.add("error");
            done = true;
        }

        @Override
        public void onCompleted() {
            events.add("completed");
            done = true;
        }
    }

    public interface Call {
        void send(Reply reply);
    }

    /** Makes one API call and runs the main looper until its answer has arrived. */
    public static Reply await(Call call) {
        Reply reply = new Reply();
        call.send(reply);
        waitUntil("the server's answer", () -> reply.done);
        return reply;
    }

    /** Logs phone in as LoginPresenter does (the token kept by LoginManager); returns the token. */
    public static String login(String phone, String password) {
        try {
            JSONObject data = new JSONObject(await(r -> HttpManager.accountLogin(22, phone, password, "mobile", r)).data);
            LoginManager.getInstance().saveUserData(data.getString("token"), data.getLong("expires_in"));
            return data.getString("token");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates an order (of the logged-in user, if any) as the home tab's form does: a man born at birthday, hour. */
    public static OrderInfo createOrder(String name, String birthday, String hour) {
        Reply reply = await(r -> com.tx.txczsy.net.HttpManager.createOrder(name, "1", birthday, hour, r));
        return new Gson().fromJson(reply.data, OrderInfo.class);
    }

    /** Runs body while the stand-in server is down, then starts a fresh one. */
    public static void withServerStopped(Runnable body) {
        server.stop();
        try {
            body.run();
        } finally {
            server = new StandInServer(StandInServer.DEFAULT_PORT);
            try {
                server.start();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }
}
