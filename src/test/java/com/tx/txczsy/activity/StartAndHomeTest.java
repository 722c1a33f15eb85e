/*
 * Covers the splash's permission paths, the main screen's tab switching, status bar and
 * back-to-exit, and the home tab's birth form through to order creation and the locked and
 * unlocked analysis pages. Tests start activities through the base class and poll with waitUntil
 * for asynchronous results. They check state through the recorded server orders and SqlUtil's
 * database. shownTab finds the visible tab by looking for the one BaseFragment that is not hidden,
 * and firstRow reaches into a home page's RecyclerView. Both helpers return null until their views
 * exist, which lets them serve as waitUntil conditions.
 */
package com.tx.txczsy.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.tx.txczsy.ActivityTestBase;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.User;
import com.tx.txczsy.dispatcher.SplashActivityPermissionsDispatcher;
import com.tx.txczsy.fragment.BaseFragment;
import com.tx.txczsy.fragment.BaseHomeFragment;
import com.tx.txczsy.fragment.HomeFragment;
import com.tx.txczsy.fragment.JieYiFragment;
import com.tx.txczsy.fragment.PersonalFragment;
import com.tx.txczsy.fragment.PersonalityAnalysisFragment;
import com.tx.txczsy.fragment.WealthAnalysisFragment;
import com.tx.txczsy.fragment.YuChengFragment;
import com.tx.txczsy.utils.SqlUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, the main screen's tabs and exit, the home birth form and order, the home analysis pages. */
public class StartAndHomeTest extends ActivityTestBase {

    /** Launch: with the permissions held the splash goes straight on; refused, it still goes on after the request. */
    @Test
    public void splashGoesOnToMainWithOrWithoutPermissions() {
        // With the permissions granted, the splash starts MainActivity directly and finishes
        // itself.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(SplashActivityPermissionsDispatcher.PERMISSION_STARTWELCOMEGUIDEACTIVITY);
        SplashActivity granted = start(SplashActivity.class, null);
        Intent next = shadowOf(granted).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(granted.isFinishing());

        MainActivity main = start(MainActivity.class, next);
        assertSame(HomeFragment.class, shownTab(main).getClass());

        // When the permissions are denied, Robolectric records the request as a started activity
        // with the REQUEST_PERMISSIONS action and request code 2; an all-denied result still leads
        // on to MainActivity.
        shadowOf(app).denyPermissions(SplashActivityPermissionsDispatcher.PERMISSION_STARTWELCOMEGUIDEACTIVITY);
        SplashActivity denied = start(SplashActivity.class, null);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(denied).getNextStartedActivity().getAction());
        assertEquals(2, shadowOf(denied).getLastRequestedPermission().requestCode);
        int[] refused = new int[SplashActivityPermissionsDispatcher.PERMISSION_STARTWELCOMEGUIDEACTIVITY.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        denied.onRequestPermissionsResult(2, SplashActivityPermissionsDispatcher.PERMISSION_STARTWELCOMEGUIDEACTIVITY, refused);
        assertEquals(MainActivity.class.getName(), shadowOf(denied).getNextStartedActivity().getComponent().getClassName());
    }

    /** The radio buttons switch the four tabs, the status bar keeps the title colour, back twice within 2 s exits. */
    @Test
    public void tabsSwitchAndBackTwiceExits() {
        // The lifecycle is driven by hand so that the controller can deliver newIntent later.
        ActivityController<MainActivity> controller = create(MainActivity.class, null).start().postCreate(null).resume().visible();
        MainActivity main = controller.get();
        Fragment home = shownTab(main);
        assertSame(HomeFragment.class, home.getClass());

        // Each radio button must show its own tab, and after the loop the home tab is the same
        // instance, so tabs are hidden and shown rather than recreated.
        Class<?>[] tabs = {JieYiFragment.class, YuChengFragment.class, PersonalFragment.class, HomeFragment.class};
        int[] buttons = {R.id.guide_jieyi, R.id.guide_yunchen, R.id.guide_my, R.id.guide_home};
        for (int i = 0; i < tabs.length; i++) {
            click(main.findViewById(buttons[i]));
            assertSame(tabs[i], shownTab(main).getClass());
        }
        assertSame(home, shownTab(main));
        // currentIndex 3 selects the personal tab and checks its button, so the index counts from
        // home at 0 (home, 结义, 运程, my).
        controller.newIntent(new Intent().putExtra("currentIndex", 3));
        assertSame(PersonalFragment.class, shownTab(main).getClass());
        assertTrue(((RadioButton) main.findViewById(R.id.guide_my)).isChecked());
        // After all the switching, exactly four BaseFragment tabs exist.
        int tabCount = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tabCount += f instanceof BaseFragment ? 1 : 0;
        }
        assertEquals(4, tabCount);

        // The status bar itself is transparent with the light-status flag set, and a placeholder
        // view under it is painted in the title bar colour.
        View place = main.findViewById(R.id.view_status_bar_place);
        assertEquals(main.getResources().getColor(R.color.c_title_bar), ((ColorDrawable) place.getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, main.getWindow().getStatusBarColor());
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        // The first back press only shows the exit toast.
        pressBack(main);
        assertEquals(main.getString(R.string.s_exit_process), latestToast());
        assertFalse(main.isFinishing());
        // a second press after more than 2 s only warns again (the screen reads the real clock)
        long later = System.currentTimeMillis() + 2100;
        waitUntil("2 s", () -> System.currentTimeMillis() > later);
        // Past the 2 s window the press counts as a first press again and adds exactly one toast;
        // the next press falls inside the window and finishes.
        int toasts = ShadowToast.shownToastCount();
        pressBack(main);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    /** With no user the sample reading shows under the form; the form asks for the name, then the time. */
    @Test
    public void homeShowsTheSampleAndAsksForNameThenTime() {
        // The order count is taken first, so the test can show that failed validation sends no
        // order.
        int orders = server.orders().size();
        MainActivity main = start(MainActivity.class, null);
        Fragment homeTab = shownTab(main);
        View home = homeTab.getView();
        // The page 0 text of the sample starts with the sample's reading, and the input form stays
        // visible.
        waitUntil("the sample reading", () -> text(home, R.id.tv_item_username).contains("王小明") && firstRow(homeTab, 0) != null);
        assertTrue(text(firstRow(homeTab, 0), R.id.tv_content).startsWith("日主丁火"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_input_info).getVisibility());

        click(home.findViewById(R.id.tv_check));
        assertEquals("请输入姓名", latestToast());

        ((EditText) home.findViewById(R.id.et_input_name)).setText("李四");
        click(home.findViewById(R.id.tv_check));
        assertEquals("请选择出生时辰", latestToast());
        assertEquals(orders, server.orders().size());
    }

    /** A filled form creates an order, saves the user and shows that person's (locked) reading. */
    @Test
    public void filledHomeFormCreatesOrderAndShowsThePersonsPages() {
        int orders = server.orders().size();
        MainActivity main = start(MainActivity.class, null);
        HomeFragment homeFragment = (HomeFragment) shownTab(main);
        View home = homeFragment.getView();
        waitUntil("the sample reading", () -> text(home, R.id.tv_item_username).contains("王小明"));

        ((EditText) home.findViewById(R.id.et_input_name)).setText("张三");
        click(home.findViewById(R.id.layout_female));
        click(home.findViewById(R.id.tv_input_time));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        spinPicker(1990, 5, 3, 14);
        confirmPicker();
        assertFalse(picker.isShowing());
        // Whitespace runs are collapsed to single spaces, so the assertion does not depend on how
        // the label spaces or breaks its parts.
        assertEquals("1990年5月3日 14时", text(home, R.id.tv_input_time).replaceAll("\\s+", " "));

        click(home.findViewById(R.id.tv_check));
        // The new order is found by username; if several match, the last one in iteration order
        // wins.
        waitUntil("the order", () -> server.orders().size() == orders + 1);
        Map<String, Object> order = null;
        for (Map<String, Object> o : server.orders().values()) {
            order = "张三".equals(o.get("username")) ? o : order;
        }
        assertNotNull(order);
        assertEquals(2, order.get("gender"));
        assertEquals(14, order.get("hour"));
        // The birthday is sent as epoch seconds of the picked local time read in Asia/Shanghai,
        // that is 1990-05-03 14:00 at +08:00.
        assertEquals(LocalDateTime.of(1990, 5, 3, 14, 0).atZone(ZoneId.of("Asia/Shanghai")).toEpochSecond(), order.get("birthday"));
        assertEquals(0, order.get("status"));

        waitUntil("the person's reading", () -> text(home, R.id.tv_item_username).contains("张三"));
        assertEquals("订单创建成功", latestToast());
        assertEquals("性别: 女", text(home, R.id.tv_item_gender));
        // Exactly one local user is saved, selected, and holding the server's order_sn.
        List<User> users = SqlUtil.queryUser();
        assertEquals(1, users.size());
        assertEquals("张三", users.get(0).getUsername());
        assertTrue(users.get(0).isSelected());
        assertEquals(order.get("order_sn"), users.get(0).getOrder_sn());
        // The form is hidden only once the main looper has advanced 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, home.findViewById(R.id.layout_input_info).getVisibility());

        // Page 0 is open for the new person: its text starts with their name, and no unlock button
        // shows.
        waitUntil("page 0 text", () -> firstRow(homeFragment, 0) != null && text(firstRow(homeFragment, 0), R.id.tv_content).startsWith("张三日主"));
        assertTrue(page(homeFragment, 0) instanceof PersonalityAnalysisFragment);
        assertEquals(View.GONE, home.findViewById(R.id.tv_unlock).getVisibility());

        ViewPager pager = home.findViewById(R.id.viewPager);
        // There are seven pages, and page 1 is locked: its cover layout_bg shows, layout_common is
        // hidden and the unlock button appears.
        assertEquals(7, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        waitUntil("page 1", () -> firstRow(homeFragment, 1) != null);
        assertTrue(page(homeFragment, 1) instanceof WealthAnalysisFragment);
        View locked = firstRow(homeFragment, 1);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.layout_bg).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.layout_common).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_unlock).getVisibility());

        // the reading is stored with the person; the next start shows them without the form
        waitUntil("the stored reading", () -> String.valueOf(SqlUtil.queryUser().get(0).getCsData()).contains("张三"));
        // A fresh MainActivity reads the stored user and reading, so it shows the person right
        // away and hides the form.
        View again = shownTab(start(MainActivity.class, null)).getView();
        waitUntil("the saved person", () -> text(again, R.id.tv_item_username).contains("张三"));
        assertEquals(View.GONE, again.findViewById(R.id.layout_input_info).getVisibility());
    }

    /**
     * First waits for any fragment in the container, then returns the first BaseFragment that is
     * not hidden, or null if all are hidden.
     */
    private static Fragment shownTab(MainActivity main) {
        waitUntil("a tab", () -> main.getSupportFragmentManager().findFragmentById(R.id.layout_container) != null);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Returns null while the page is not a BaseHomeFragment, its RecyclerView is unset, or it has
     * no children yet.
     */
    private static View firstRow(Fragment tab, int position) {
        Fragment page = page(tab, position);
        if (!(page instanceof BaseHomeFragment) || ((BaseHomeFragment) page).mRv == null) {
            return null;
        }
        RecyclerView rv = ((BaseHomeFragment) page).mRv;
        return rv.getChildCount() == 0 ? null : rv.getChildAt(0);
    }

    /**
     * Both key events are sent, so the activity sees a complete back press.
     */
    private static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
