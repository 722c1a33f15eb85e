/*
 * Tests for the profile list screen and for how a chosen profile reaches the main screen's tabs.
 * Each test seeds data, either through storeUser for local profiles or createOrder for server
 * orders, and then drives clicks. It uses waitUntil before every assertion that depends on
 * asynchronous work, such as order requests, database writes or header text. openProfiles waits
 * until the list adapter holds its three header views plus the expected number of profile rows,
 * and the sample profile counts as one of those rows. row lays the list out so that a profile's
 * row view exists and can be clicked.
 */
package com.tx.txczsy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tx.txczsy.ActivityTestBase;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.CsRecordBean;
import com.tx.txczsy.bean.OrderInfo;
import com.tx.txczsy.bean.User;
import com.tx.txczsy.dialog.HintDialog;
import com.tx.txczsy.fragment.HomeFragment;
import com.tx.txczsy.fragment.JieYiFragment;
import com.tx.txczsy.fragment.PersonalFragment;
import com.tx.txczsy.fragment.YuChengFragment;
import com.tx.txczsy.utils.SqlUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Managing birth profiles, and the chosen profile reaching every tab. */
public class ProfilesTest extends ActivityTestBase {

    /** Rows follow the three header views of the list. */
    static View row(ListView lv, int index) {
        // A ListView only creates child views during measure and layout, so an exact 480 by 4000
        // pixel size is forced here to give room for all the rows these tests use.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        // getChildAt counts from the first visible position, not from adapter position 0, so the
        // three headers are added and the scroll offset is subtracted; with nothing scrolled,
        // index 1 maps to child 4.
        return lv.getChildAt(3 + index - lv.getFirstVisiblePosition());
    }

    /**
     * Blocks until the adapter count is 3 + rows, where rows includes the sample profile; with two
     * stored profiles, rows is 3 and the count must reach 6.
     */
    private UserCreateActivity openProfiles(Intent intent, int rows) {
        UserCreateActivity a = start(UserCreateActivity.class, intent);
        ListView lv = a.findViewById(R.id.listView);
        waitUntil("the profile list", () -> lv.getAdapter().getCount() == 3 + rows);
        return a;
    }

    @Test
    public void createChecksTheFormThenCreatesTheOrderAndReturnsTheProfile() {
        // With nothing stored, the sample profile is the only row, at adapter position 3, and it
        // is both default and selected.
        UserCreateActivity a = openProfiles(null, 1);
        User sample = (User) ((ListView) a.findViewById(R.id.listView)).getItemAtPosition(3);
        assertEquals("王小明", sample.getUsername());
        assertTrue(sample.isDefault() && sample.isSelected());

        // The form is checked in order: an empty name gives the name prompt first, and once a name
        // and gender are set, a missing birth time gives the time prompt; confirmPicker accepts
        // the picker's unchanged value.
        View check = a.findViewById(R.id.tv_check);
        check.performClick();
        assertEquals("请输入姓名", latestToast());
        ((EditText) a.findViewById(R.id.et_input_name)).setText("李四");
        a.findViewById(R.id.layout_female).performClick();
        check.performClick();
        assertEquals("请选择出生时辰", latestToast());
        a.findViewById(R.id.tv_input_time).performClick();
        confirmPicker();
        check.performClick();

        // The screen finishes only after the order round trip succeeds, and the new User comes
        // back as the serializable "user" extra; the female option maps to gender 2.
        waitUntil("the created profile", a::isFinishing);
        assertEquals("订单创建成功", latestToast());
        ShadowActivity shadow = shadowOf(a);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        User created = (User) shadow.getResultIntent().getSerializableExtra("user");
        assertEquals("李四", created.getUsername());
        assertEquals(2, created.getGender());
        // The server's order, found by the returned order_sn, must carry the same username and
        // relation, and the profile must also be stored locally under that order_sn.
        Map<String, Object> order = server.orders().get(created.getOrder_sn());
        assertEquals("李四", order.get("username"));
        assertEquals(created.getRelation(), order.get("relation"));
        assertNotNull(SqlUtil.queryUser(created.getOrder_sn()));
    }

    @Test
    public void deleteIsRefusedForTheSampleAndTheSelectedProfile() {
        // The profile stored second, with the last argument true, is expected at adapter position
        // 4, ahead of the one stored first, and the sample at position 3 loses its selected flag;
        // stored order numbers are SN followed by the birth year.
        storeUser("钱七", 1, 1992, 0, false);
        storeUser("赵六", 1, 1991, 0, true);
        UserCreateActivity a = openProfiles(null, 3);
        ListView lv = a.findViewById(R.id.listView);
        assertEquals("赵六", ((User) lv.getItemAtPosition(4)).getUsername());
        assertFalse(((User) lv.getItemAtPosition(3)).isSelected());

        row(lv, 0).performLongClick();
        row(lv, 1).performLongClick();
        // Long-pressing the sample row and the selected row opens no HintDialog; getLatestDialog
        // may return null, which also fails the instanceof check.
        assertFalse(ShadowDialog.getLatestDialog() instanceof HintDialog);

        row(lv, 2).performLongClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof HintDialog);
        assertEquals("确定要删除吗？", ((TextView) hint.findViewById(R.id.tv_hint)).getText().toString());
        hint.findViewById(R.id.tv_confirm).performClick();
        // Confirming the delete drops the count from 6 to 5, and only the unselected profile's
        // record disappears.
        waitUntil("the deleted row", () -> lv.getAdapter().getCount() == 5);
        assertNull(SqlUtil.queryUser("SN1992"));
        assertNotNull(SqlUtil.queryUser("SN1991"));
    }

    @Test
    public void chosenProfileReachesEveryTab() {
        storeUser("张三", 1, 1990, 0, false);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.guide_jieyi).performClick();
        JieYiFragment jieyi = tab(main, JieYiFragment.class);
        waitUntil("the jieyi header", () -> header(jieyi).equals("姓名: 王小明"));

        // The header's right button opens the profile list for a result, with request code 11.
        jieyi.getView().findViewById(R.id.layout_header_right).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserCreateActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(11, started.requestCode);

        UserCreateActivity profiles = openProfiles(started.intent, 2);
        ListView lv = profiles.findViewById(R.id.listView);
        // Row 1 sits at adapter position 4 (three headers plus index 1); the click finishes the
        // list at once, and receiveResult hands its result back to the main screen.
        lv.performItemClick(row(lv, 1), 4, 4);
        assertTrue(profiles.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(profiles).getResultCode(), shadowOf(profiles).getResultIntent());

        // Handling the result marks the stored profile selected and switches back to the home tab.
        waitUntil("the chosen profile stored and the home tab checked", () -> SqlUtil.queryUser("SN1990").isSelected()
                && ((RadioButton) main.findViewById(R.id.guide_home)).isChecked());
        // Each tab is revisited, and its header must show the chosen profile rather than the
        // sample.
        main.findViewById(R.id.guide_jieyi).performClick();
        waitUntil("the jieyi header", () -> header(jieyi).equals("姓名: 张三"));
        main.findViewById(R.id.guide_yunchen).performClick();
        YuChengFragment yuncheng = tab(main, YuChengFragment.class);
        waitUntil("the yuncheng header", () -> header(yuncheng).equals("姓名: 张三"));
        main.findViewById(R.id.guide_my).performClick();
        PersonalFragment personal = tab(main, PersonalFragment.class);
        waitUntil("the personal header", () -> header(personal).equals("姓名: 张三"));
        main.findViewById(R.id.guide_home).performClick();
        HomeFragment home = tab(main, HomeFragment.class);
        waitUntil("the home header", () -> header(home).equals("姓名: 张三"));
    }

    /** A profile chosen from the records: the switched person's reading and pay pages, on home and 运程, go with the stored profile of that person. */
    @Test
    public void recordSwitchedToOnHomeKeepsItsStoredProfile() throws Exception {
        // A stored profile and a server order are created separately, and a record entry for that
        // order is then built through Gson from JSON with the order's sn and birthday and status
        // 0.
        User stored = storeUser("孙八", 1, 1990, 0, false);
        OrderInfo created = createOrder("孙八", "1990-06-15", "12");
        CsRecordBean.ListBean record = new Gson().fromJson(new JSONObject().put("order_sn", created.getOrder_sn()).put("username", "孙八")
                .put("gender", 1).put("birthday", created.getOrder_info().getBirthday()).put("status", 0).toString(), CsRecordBean.ListBean.class);
        MainActivity main = start(MainActivity.class, null);
        HomeFragment home = tab(main, HomeFragment.class);
        waitUntil("the sample", () -> header(home).equals("姓名: 王小明"));

        // Switching to the record must attach the fetched reading to the already stored profile,
        // which shows as non-null csData under its id.
        main.fromMyInfo(record);
        waitUntil("the reading of 孙八 stored with the profile", () -> header(home).equals("姓名: 孙八")
                && SqlUtil.queryUser(stored.getId()).getCsData() != null);
        ((ViewPager) home.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        click(home.getView().findViewById(R.id.tv_unlock));
        // The pay screen's localUserId must be the stored profile's id; -1 is the default when the
        // extra is missing.
        assertEquals(stored.getId(), shadowOf(main).getNextStartedActivityForResult().intent.getIntExtra("localUserId", -1));

        main.findViewById(R.id.guide_yunchen).performClick();
        YuChengFragment yc = tab(main, YuChengFragment.class);
        ((ViewPager) yc.getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        View unlock = yc.getView().findViewById(R.id.tv_unlock);
        // Page 2 of that tab fills asynchronously, so the wait needs the row view, the header and
        // a visible unlock button before clicking.
        waitUntil("the locked year of 孙八", () -> yc.getView().findViewById(R.id.tv_item_username) != null
                && header(yc).equals("姓名: 孙八") && unlock.getVisibility() == View.VISIBLE);
        click(unlock);
        assertEquals(stored.getId(), shadowOf(main).getNextStartedActivityForResult().intent.getIntExtra("localUserId", -1));
    }

    /**
     * Reads the tv_item_username text from the fragment's root view.
     */
    private static String header(Fragment f) {
        return text(f.getView(), R.id.tv_item_username);
    }
}
