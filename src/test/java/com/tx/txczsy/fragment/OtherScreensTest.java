/*
 * Hosts fragments inside a bare AppCompatActivity with a single container and checks what they
 * show once server data has arrived. settle advances the main looper in 20 ms steps and lays the
 * window out at 720 by 1280 on each poll, so pagers and lists build their pages and rows; shows,
 * text and child then read the result. Tests first set up accounts, orders and local User rows
 * through the base class, then post a LoginEvent or call switchUser. serverDown stops the server
 * around a block and restarts it in a finally clause.
 */
package com.tx.txczsy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tx.loginmodule.bean.UserData;
import com.tx.loginmodule.http.HttpManager;
import com.tx.loginmodule.manager.LoginManager;
import com.tx.txczsy.ActivityTestBase;
import com.tx.txczsy.R;
import com.tx.txczsy.activity.UserCreateActivity;
import com.tx.txczsy.bean.LoginEvent;
import com.tx.txczsy.bean.OrderInfo;
import com.tx.txczsy.bean.User;
import com.tx.txczsy.utils.SqlUtil;
import com.tx.txczsy.view.NRStickyLayout2;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first commit's screens that no present class starts, each hosted the way MainActivity hosts
 * its tabs (added to a container of a support activity) and fed by the stand-in server.
 */
public class OtherScreensTest extends ActivityTestBase {

    @Test
    public void csFragmentShowsTheDayTestBlocksAndTheFutureList() {
        CsFragment cs = new CsFragment();
        AppCompatActivity host = host(cs);
        View root = cs.getView();
        // The blocks come from the server, so two of their titles must appear before the adapters
        // are counted.
        settle(host, "the 测算 blocks 103/104/105", () -> shows(root, "你的正缘在哪里") && shows(root, "从八字看姻缘方位"));
        // The counts follow the server's data: three pager pages, four horizontal items and six
        // more items.
        assertEquals(3, ((ViewPager) root.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(4, ((RecyclerView) root.findViewById(R.id.recyclerView_horizontal)).getAdapter().getItemCount());
        assertEquals(6, ((RecyclerView) root.findViewById(R.id.recyclerView_cs_more)).getAdapter().getItemCount());

        // Tapping the second tab adds FutureFragment as a child fragment. child returns null until
        // then, hence the null check inside the condition.
        click(((ViewGroup) root.findViewById(R.id.tabLayout)).getChildAt(1));
        settle(host, "the future list 106", () -> child(cs, FutureFragment.class) != null
                && ((RecyclerView) child(cs, FutureFragment.class).getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4);
    }

    @Test
    public void myFragmentShowsTheLoginHeaderThenTheRecordsOfTheLoggedInUser() {
        MyFragment my = new MyFragment();
        AppCompatActivity host = host(my);
        View root = my.getView();
        // Without a login the header offers the login prompt and no logout entry.
        settle(host, "the login header", () -> shows(root, "点击登录"));
        assertFalse(shows(root, "退出登录"));

        // log in as LoginPresenter does, then give the account an order (a record)
        server.addAccount("13800138000", "tester", "secret1");
        login("13800138000", "secret1");
        // The order gives the account one record, whose name, item title and unfinished status are
        // the lines checked below.
        createOrder("张三", "1984-10-20", "10");

        // LoginActivity posts this event when the login is done
        EventBus.getDefault().post(new LoginEvent());
        // The account line shows the phone number used to log in.
        settle(host, "the record list", () -> shows(root, "13800138000") && shows(root, "退出登录")
                && shows(root, "测算人: 张三") && shows(root, "测算项目: 八字精批") && shows(root, "未完成"));
    }

    @Test
    public void homeFragment2ShowsTheUserChosenInUserManagementWithItsChartPages() {
        HomeFragment2 home = new HomeFragment2();
        AppCompatActivity host = host(home);
        View root = home.getView();
        // A sample reading is shown first, so the name label exists before any user is chosen.
        settle(host, "the sample reading", () -> shows(root, "姓名: "));

        // The right header button starts UserCreateActivity, and the test answers that start with
        // a User extra.
        click(root.findViewById(R.id.layout_header_right));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(UserCreateActivity.class.getName(), started.getComponent().getClassName());
        User user = new User();
        user.setUsername("李四");
        user.setGender(2);
        // time takes a 1-based month, so 6 here is June.
        user.setTime(time(1990, 6, 15, 10));
        user.setStatus(1);
        // receiveResult delivers RESULT_OK with the user to the host that started the request.
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("user", user));
        // page 0 is the bazi chart: the year pillar of 1990-06-15 is 庚午 (the sample's is 甲子)
        settle(host, "the reading of 李四", () -> shows(root, "姓名: 李四") && shows(root, "性别: 女")
                && "庚午".equals(text(child(home, BaziPaipanFragment.class), R.id.tv_bazi_nianzhu)));

        ((ViewPager) root.findViewById(R.id.viewPager)).setCurrentItem(6);
        // Page 6 is the hundred-year chart. Its fragment, view and chart may not exist yet, so
        // each step is null-checked before isShown.
        settle(host, "the 百年运势 page", () -> {
            BainianYunshiFragment page = child(home, BainianYunshiFragment.class);
            return page != null && page.getView() != null && page.getView().findViewById(R.id.bainianyunshiView) != null
                    && page.getView().findViewById(R.id.bainianyunshiView).isShown();
        });
        View chart = child(home, BainianYunshiFragment.class).getView().findViewById(R.id.bainianyunshiView);
        assertTrue(chart.getHeight() > 0);
        // Drawing into a bitmap of the laid-out size runs the chart's drawing code. The step
        // passes if nothing throws.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void homeFragment3CreatesAnOrderFromItsFormAndShowsTheReading() {
        HomeFragment3 home = new HomeFragment3();
        AppCompatActivity host = host(home);
        View root = home.getView();
        settle(host, "the sample reading", () -> shows(root, "姓名: "));

        ((EditText) root.findViewById(R.id.et_input_name)).setText("王五");
        // Picking the female option makes the order's gender 2, as checked after submission.
        click(root.findViewById(R.id.layout_female));
        click(root.findViewById(R.id.tv_input_time));
        // Confirming the picker without changes keeps its initial value, today's date. That is why
        // the expected date string is built from Calendar.getInstance.
        confirmPicker();
        // tv_check submits the form, which creates the order on the server.
        click(root.findViewById(R.id.tv_check));

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. Parts are not zero-padded, so month index 2
        // with day 5 becomes 3月5日.
        String date = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日";
        // the bazi page leaves the sample's year pillar 甲子 for the one of the picked date
        settle(host, "the reading of 王五", () -> shows(root, "姓名: 王五") && shows(root, "性别: 女") && shows(root, date)
                && text(child(home, BaziPaipanFragment.class), R.id.tv_bazi_nianzhu).matches("[甲乙丙丁戊己庚辛壬癸][子丑寅卯辰巳午未申酉戌亥]")
                && !"甲子".equals(text(child(home, BaziPaipanFragment.class), R.id.tv_bazi_nianzhu)));
        // The server's order is found by username among all orders it holds. findFirst().get()
        // throws if the form created none.
        Map<String, Object> order = server.orders().values().stream().filter(o -> "王五".equals(o.get("username"))).findFirst().get();
        assertEquals(2, order.get("gender"));
        // The first locally stored user carries the order number the server issued, linking the
        // local profile to that order.
        assertEquals(order.get("order_sn"), SqlUtil.queryUser().get(0).getOrder_sn());
    }

    @Test
    public void homeFragment2SwitchedUserKeepsTheReadingWithItsStoredProfile() {
        HomeFragment2 home = new HomeFragment2();
        // The order stores the birthday in seconds, so it is multiplied by 1000 for the
        // millisecond time switchUser takes.
        switchedUserKeepsTheReading(home, o -> home.switchUser(o.getOrder_sn(), "孙八", 1, o.getOrder_info().getBirthday() * 1000L, 0));
    }

    @Test
    public void homeFragment3SwitchedUserKeepsTheReadingWithItsStoredProfile() {
        HomeFragment3 home = new HomeFragment3();
        switchedUserKeepsTheReading(home, o -> home.switchUser(o.getOrder_sn(), "孙八", 1, o.getOrder_info().getBirthday() * 1000L, 0));
    }

    /** The sticky layout of HomeFragment3 holds the list of the page in view, also after a pause. */
    @Test
    public void homeFragment3StickyLayoutHoldsTheListOfTheShownPage() {
        HomeFragment3 home = new HomeFragment3();
        // The lifecycle is driven by hand instead of through host, so the same activity can be
        // paused and resumed later.
        ActivityController<AppCompatActivity> shown = create(AppCompatActivity.class, null);
        AppCompatActivity host = shown.get();
        FrameLayout container = new FrameLayout(host);
        container.setId(R.id.layout_container);
        host.setContentView(container);
        // visible attaches the window so the fragment's views can be laid out by settle.
        shown.start().postCreate(null).resume().visible();
        // commitNow adds the fragment synchronously, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(R.id.layout_container, home).commitNow();
        View root = home.getView();
        NRStickyLayout2 sticky = root.findViewById(R.id.stickNavLayout);
        // The sticky layout must track the scroll view of the page in view, which starts as the
        // bazi chart page.
        settle(host, "the chart page's list", () -> child(home, BaziPaipanFragment.class) != null
                && child(home, BaziPaipanFragment.class).getScrollView() != null
                && sticky.getCurrentScrollableView() == child(home, BaziPaipanFragment.class).getScrollView());

        ((ViewPager) root.findViewById(R.id.id_nr_stickylayout_viewpage)).setCurrentItem(6);
        settle(host, "the 百年运势 page's list", () -> child(home, BainianYunshiFragment.class) != null
                && child(home, BainianYunshiFragment.class).getScrollView() != null
                && sticky.getCurrentScrollableView() == child(home, BainianYunshiFragment.class).getScrollView());
        // A pause and resume must not send the tracked scroll view back to the first page's.
        shown.pause().resume();
        assertTrue(sticky.getCurrentScrollableView() == child(home, BainianYunshiFragment.class).getScrollView());
    }

    /** switchUser with the fields of a record: the reading fetched for it is stored with the person's profile. */
    private void switchedUserKeepsTheReading(Fragment home, Consumer<OrderInfo> switchTo) {
        AppCompatActivity host = host(home);
        View root = home.getView();
        settle(host, "the sample reading", () -> shows(root, "姓名: "));
        // The local profile for 孙八 exists before the switch, so the reading fetched for the order
        // can be saved into that row's CsData.
        User stored = storeUser("孙八", 1, 1990, 0, false);
        // createOrder returns the server order, whose fields the lambda passes to switchUser.
        switchTo.accept(createOrder("孙八", "1990-06-15", "12"));
        settle(host, "the reading of 孙八 stored with the profile", () -> shows(root, "姓名: 孙八")
                && SqlUtil.queryUser(stored.getId()).getCsData() != null);
    }

    // ------------------------------------------------------------------ helpers

    /** A support activity whose content is one container, the fragment added to it as MainActivity adds its tabs. */
    private AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = start(AppCompatActivity.class, null);
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.layout_container);
        activity.setContentView(container);
        // commitNow runs the transaction at once, so the fragment's view exists when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.layout_container, fragment).commitNow();
        return activity;
    }

    /** Like waitUntil, but lets time pass on the main looper and lays the screen out each round. */
    private static void settle(AppCompatActivity host, String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            // idleFor moves the main looper's clock 20 ms on, running posted and delayed tasks
            // that fall due in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View decor = host.getWindow().getDecorView();
            // Measuring and laying out the window on every round gives views sizes, so pagers and
            // lists create their pages and rows before the condition is read.
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
            return condition.getAsBoolean();
        });
    }

    private static boolean shows(View view, String text) {
        // find comes from the base class; any view matching the text counts.
        return find(view, text) != null;
    }

    /** The text of a shown TextView of the fragment, or "". */
    private static String text(Fragment fragment, int id) {
        // Any missing step yields "", so a condition can compare text before the page exists.
        View view = fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(id);
        // A hidden view also gives "", so a value on a page out of view does not count.
        return view != null && view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // Only direct children are searched, and the first one of the type wins.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static long time(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear zeroes the seconds and milliseconds, so equal arguments give equal times.
        c.clear();
        // Calendar months are zero-based: time(1990, 6, 15, 10) sets MONTH to 5.
        c.set(year, month - 1, day, hour, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void myFragmentKeepsItsPageThroughFailuresAndStartsAtPage1AfterARelogin() throws Exception {
        MyFragment my = new MyFragment();
        AppCompatActivity host = host(my);
        View root = my.getView();
        ListView list = root.findViewById(R.id.listView);
        server.addAccount("13800138011", "pager", "secret11");
        login("13800138011", "secret11");
        // Eleven orders fill page 1 with ten records and leave one for page 2, as the counts 12
        // and 13 below show.
        for (int i = 1; i <= 11; i++) {
            createOrder("命主" + i, "1990-05-03", "14");
        }
        EventBus.getDefault().post(new LoginEvent());
        // two header views above the records
        settle(host, "page 1", () -> list.getCount() == 2 + 10);

        // a load-more while the server is down, then one that gets page 2
        serverDown(() -> {
            pullMy(host, true);
            // The failed load-more shows the network error toast.
            settle(host, "the failed load-more", () -> "网络连接失败，请稍后重试".equals(latestToast()));
        });
        // With the server back, the next load-more must fetch page 2, which means the failed one
        // did not move the page on.
        pullMy(host, true);
        // The two headers plus all eleven records.
        settle(host, "page 2 added", () -> list.getCount() == 2 + 11);

        // a pull-down whose user info fails closes the refresh header
        View header = ((ViewGroup) root.findViewById(R.id.refreshLayout)).getChildAt(1);
        serverDown(() -> {
            pullMy(host, false);
            // Right after the drag the refresh header is visible. It must hide once the user-info
            // request fails.
            assertEquals(View.VISIBLE, header.getVisibility());
            settle(host, "the header closed", () -> header.getVisibility() == View.GONE && latestToast() != null);
        });

        // log out, then log in again with the user info loaded, as LoginActivity does: page 1 again
        click(find(root, "退出登录"));
        // Logging out empties the list down to the two header views.
        settle(host, "the logout", () -> shows(root, "点击登录") && list.getCount() == 2);
        // The second login gives a new token, which the user-info request uses.
        String token = login("13800138011", "secret11");
        LoginManager.getInstance().saveUserData(new Gson().fromJson(
                await(r -> HttpManager.getUserInfo(22, token, r)).data, UserData.class));
        LoginEvent loaded = new LoginEvent();
        // Marking user info as loaded makes the fragment reload from page 1, not from page 2 where
        // it left off.
        loaded.setGetUserInfoSuccess(true);
        EventBus.getDefault().post(loaded);
        settle(host, "page 1 of the new login", () -> list.getCount() == 2 + 10);
    }

    /** Runs body while the stand-in server is down, then starts it again with what it holds. */
    private static void serverDown(Runnable body) throws Exception {
        server.stop();
        try {
            body.run();
        } finally {
            // The restart sits in finally, so a failing assertion inside body does not leave later
            // steps and tests without a server.
            server.start();
        }
    }

    /** Drags the My tab's list up past its end (load more) or down past its top (refresh). */
    private static void pullMy(AppCompatActivity host, boolean up) {
        // The toasts are cleared so a toast from an earlier pull cannot satisfy the next check.
        ShadowToast.reset();
        ListView list = host.findViewById(R.id.listView);
        // Selecting the last or first row puts the list at its end or its top, so the drag goes
        // past that edge.
        list.setSelection(up ? list.getCount() - 1 : 0);
        // A condition that is always true makes settle run exactly one round of looper and layout.
        settle(host, "the list laid out", () -> true);
        long t = SystemClock.uptimeMillis();
        // Up drags the finger from y 400 to 100, pulling past the list's end; down drags from 100
        // to 400.
        int[] ys = up ? new int[]{400, 380, 200, 100} : new int[]{100, 120, 300, 400};
        for (int i = 0; i < ys.length; i++) {
            // The first event is DOWN, the last UP and the rest MOVE. All share the down time t
            // and are 10 ms apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events go to the refresh layout, so it can intercept the drag before the list does.
            host.findViewById(R.id.refreshLayout).dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, ys[i], 0));
        }
    }
}
