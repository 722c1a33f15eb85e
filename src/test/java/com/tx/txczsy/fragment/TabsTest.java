/*
 * Starts MainActivity, taps its bottom guide buttons, and checks the JieYi, YunCheng and personal
 * tabs against server data and the readings stored in local User rows. Helpers lay RecyclerViews
 * out by hand so view holders exist, read item text, and read a stored reading column by order
 * number through SqlUtil. Expected texts are rebuilt from the stored JSON with CzsyUtil, so
 * assertions follow what was saved, not fixed copies. Most tests first store a person with
 * storeUser and read that person's readings back under SN1990. Its fourth argument is 0 in the
 * unpaid tests and 1 in the paid one.
 */
package com.tx.txczsy.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tx.txczsy.ActivityTestBase;
import com.tx.txczsy.R;
import com.tx.txczsy.activity.MainActivity;
import com.tx.txczsy.activity.PayActivity;
import com.tx.txczsy.activity.WebActivity;
import com.tx.txczsy.bean.CZSYData;
import com.tx.txczsy.bean.CsRecordBean;
import com.tx.txczsy.bean.Liunian2019Bean;
import com.tx.txczsy.bean.OrderInfo;
import com.tx.txczsy.bean.Shengxiao2019Bean;
import com.tx.txczsy.bean.ShengxiaoyunchengBean;
import com.tx.txczsy.bean.ShiniandayunBean;
import com.tx.txczsy.bean.User;
import com.tx.txczsy.utils.CzsyUtil;
import com.tx.txczsy.utils.SqlUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The JieYi tab, the YunCheng tab and the personal tab, each opened from MainActivity. */
public class TabsTest extends ActivityTestBase {

    static View item(RecyclerView rv, int position) {
        // A 480 by 6000 layout gives view holders to every row of these short lists. A row past
        // that height still yields null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 6000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // A missing holder returns null, so callers can poll until the row exists.
        return holder == null ? null : holder.itemView;
    }

    static String text(RecyclerView rv, int position, int id) {
        View v = item(rv, position);
        // A missing row gives "", so wait conditions can compare text before the list is filled.
        return v == null ? "" : ((TextView) v.findViewById(id)).getText().toString();
    }

    static RecyclerView list(Fragment page) {
        // Each page fragment keeps its list under the id recyclerView.
        return page.getView().findViewById(R.id.recyclerView);
    }

    static String stored(String sn, Function<User, String> column) {
        User u = SqlUtil.queryUser(sn);
        // Returns null when no row has that order number, as before the reading is saved.
        return u == null ? null : column.apply(u);
    }

    static YuChengFragment openYuncheng(MainActivity main) {
        main.findViewById(R.id.guide_yunchen).performClick();
        YuChengFragment yc = tab(main, YuChengFragment.class);
        // Returns only once page 1 exists and page 0's list has its single row, so callers can
        // read both at once.
        waitUntil("the yuncheng pages", () -> page(yc, 1) != null && list(page(yc, 0)).getAdapter().getItemCount() == 1);
        return yc;
    }

    @Test
    public void jieYiShowsTheGridAndThreeListsAndOpensTheWebPage() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.guide_jieyi).performClick();
        JieYiFragment jieyi = tab(main, JieYiFragment.class);
        RecyclerView grid = jieyi.getView().findViewById(R.id.recyclerView);
        // The grid is filled from the server, so its eight items are awaited.
        waitUntil("the grid", () -> grid.getAdapter().getItemCount() == 8);
        assertEquals("八字精批", text(grid, 0, R.id.tv_nav_name));
        item(grid, 0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("jumpUrl").contains("bid=116&id=1"));
        // subtitle carries the tapped item's name, while headerTitle is always 测算 for these taps.
        assertEquals("八字精批", web.getStringExtra("subtitle"));
        assertEquals("测算", web.getStringExtra("headerTitle"));

        ViewPager pager = jieyi.getView().findViewById(R.id.viewPager);
        String[] firstTitles = {"感情困惑", "换工作好吗", "起名建议"};
        for (int i = 0; i < 3; i++) {
            final int p = i;
            // Pages are visited one at a time, so each is built before its list is read.
            pager.setCurrentItem(p);
            waitUntil("jieyi page " + p, () -> page(jieyi, p) != null
                    && firstTitles[p].equals(text((RecyclerView) page(jieyi, p).getView().findViewById(R.id.listView_zx), 0, R.id.tv_title)));
        }
        RecyclerView last = page(jieyi, 2).getView().findViewById(R.id.listView_zx);
        assertEquals(6, last.getAdapter().getItemCount());
        // Tapping the second item of the third page's list also starts the web page, with that
        // item's ids in the URL.
        item(last, 1).performClick();
        web = shadowOf(main).getNextStartedActivity();
        assertTrue(web.getStringExtra("jumpUrl").contains("bid=119&id=2"));
    }

    @Test
    public void jieYiGridAndListFailuresAreToasted() {
        MainActivity main = start(MainActivity.class, null);
        HomeFragment home = tab(main, HomeFragment.class);
        // The home tab's sample must finish loading before the server stops, so only the JieYi
        // requests fail.
        waitUntil("the home tab's sample", () -> text(home.getView(), R.id.tv_item_username).contains("王小明"));
        withServerStopped(() -> {
            int before = ShadowToast.shownToastCount();
            main.findViewById(R.id.guide_jieyi).performClick();
            // Two toasts are expected: one from the failed grid request and one from the failed
            // list request.
            waitUntil("the grid's and the list's toasts", () -> ShadowToast.shownToastCount() == before + 2);
            assertEquals("网络连接失败，请稍后重试", latestToast());
            RecyclerView grid = tab(main, JieYiFragment.class).getView().findViewById(R.id.recyclerView);
            // After the failure the grid stays empty.
            assertEquals(0, grid.getAdapter().getItemCount());
        });
    }

    @Test
    public void yunChengDayAndMonthFortuneAreFree() {
        storeUser("张三", 1, 1990, 0, true);
        MainActivity main = start(MainActivity.class, null);
        YuChengFragment yc = openYuncheng(main);
        // Opening the tab fetches the reading and saves it under the person's order number, so it
        // is awaited before being parsed.
        waitUntil("the stored reading", () -> !TextUtils.isEmpty(stored("SN1990", User::getShengxiaoyuncheng)));
        ShengxiaoyunchengBean bean = CzsyUtil.formatShengxiaoyuncheng(stored("SN1990", User::getShengxiaoyuncheng));
        // The unlock button stays hidden on the day page for an unpaid person.
        assertEquals(View.GONE, yc.getView().findViewById(R.id.tv_unlock).getVisibility());

        RecyclerView day = list(page(yc, 0));
        // Scores show as the fen value followed by 分.
        assertEquals(bean.getDay().getCaiyun().getFen() + "分", text(day, 0, R.id.tv_caiyun_score));
        assertEquals(bean.getDay().getGanqing().getInfo(), text(day, 0, R.id.tv_ganqing_comment));
        assertEquals(bean.getKaiyun().getLuck().getColor(), text(day, 0, R.id.tv_jixiangse));
        RecyclerView month = list(page(yc, 1));
        assertEquals(bean.getMonth().getShiye().getFen() + "分", text(month, 0, R.id.tv_work_score));
        // The month row prefixes the month with a validity label.
        assertEquals("有效时间：" + bean.getMonth().getMonth(), text(month, 0, R.id.tv_unexpired_time));
    }

    @Test
    public void yearAndTenYearAreLockedForAnUnpaidPersonWithAnUnlockButton() {
        User user = storeUser("张三", 1, 1990, 0, true);
        MainActivity main = start(MainActivity.class, null);
        YuChengFragment yc = openYuncheng(main);
        ViewPager pager = yc.getView().findViewById(R.id.viewPager);
        View unlock = yc.getView().findViewById(R.id.tv_unlock);

        // Page 2 of the pager is the year page.
        pager.setCurrentItem(2);
        waitUntil("the year reading", () -> stored("SN1990", User::getShengxiao2019) != null);
        RecyclerView year = list(page(yc, 2));
        // While locked, row 1 is a bare TextView holding the unlock hint instead of the detail
        // layout.
        waitUntil("the locked year row", () -> "解锁后查看年运程详解".equals(((TextView) item(year, 1)).getText().toString()));
        assertEquals(View.VISIBLE, unlock.getVisibility());

        pager.setCurrentItem(3);
        waitUntil("the ten-year reading", () -> stored("SN1990", User::getShiniandayun) != null);
        ShiniandayunBean bean = CzsyUtil.formatShiniandayun(stored("SN1990", User::getShiniandayun));
        RecyclerView ten = list(page(yc, 3));
        // The header row shows the first entry of the stored chronology years.
        waitUntil("the ten-year header", () -> text(ten, 0, R.id.tv_chronlogy_year1).equals(bean.getFate().getEight().getChronlogy_year().get(0)));
        // Locked, the ten-year list holds just the header and the hint row.
        assertEquals(2, ten.getAdapter().getItemCount());
        assertEquals("解锁后查看十年运势详解", ((TextView) item(ten, 1)).getText().toString());

        // Unlock starts PayActivity for a result with request code 13, the local user id and the
        // person's order.
        unlock.performClick();
        ShadowActivity.IntentForResult pay = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(13, pay.requestCode);
        // The id is that of the row storeUser saved.
        assertEquals(user.getId(), pay.intent.getIntExtra("localUserId", -1));
        assertEquals("SN1990", ((OrderInfo) pay.intent.getSerializableExtra("orderInfo")).getOrder_sn());
    }

    @Test
    public void yearAndTenYearAreOpenForAPaidPersonAndTheSample() {
        // Without a stored person the app shows the sample, whose ten-year list has all nine rows
        // and no unlock button.
        MainActivity sample = start(MainActivity.class, null);
        YuChengFragment yc = openYuncheng(sample);
        ((ViewPager) yc.getView().findViewById(R.id.viewPager)).setCurrentItem(3);
        waitUntil("the sample's ten years", () -> page(yc, 3) != null && list(page(yc, 3)).getAdapter().getItemCount() == 9);
        assertEquals(View.GONE, yc.getView().findViewById(R.id.tv_unlock).getVisibility());

        // The fourth argument is 1 here, so year and ten-year must open without payment.
        storeUser("张三", 1, 1990, 1, true);
        MainActivity main = start(MainActivity.class, null);
        YuChengFragment paid = openYuncheng(main);
        ((ViewPager) paid.getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        waitUntil("the year reading", () -> stored("SN1990", User::getShengxiao2019) != null);
        Shengxiao2019Bean sx = CzsyUtil.formatShengxiao2019(stored("SN1990", User::getShengxiao2019));
        RecyclerView year = list(page(paid, 2));
        waitUntil("the open year row", () -> text(year, 1, R.id.tv_caiyun_comment).equals(sx.getInfo().getCaiyun()));
        assertEquals(View.GONE, paid.getView().findViewById(R.id.tv_unlock).getVisibility());

        // The liunian tab on row 0 fetches and stores a second year reading and shows it in row 1.
        item(year, 0).findViewById(R.id.tv_tab_liunian).performClick();
        waitUntil("the liunian reading", () -> stored("SN1990", User::getLiunian2019) != null);
        Liunian2019Bean ln = CzsyUtil.formatLiunian2019(stored("SN1990", User::getLiunian2019));
        // The wealth row joins the stored info and suggestion with a newline.
        waitUntil("the liunian row", () -> text(year, 1, R.id.tv_caiyun_comment).equals(ln.getCaifu().getInfo() + "\n" + ln.getCaifu().getSuggest()));
        assertEquals(ln.getGanqing(), text(year, 1, R.id.tv_ganqing_comment));
    }

    /** The year page that the pager lets go and builds again shows the tab chosen on it, not the first one. */
    @Test
    public void yearPageBuiltAgainShowsTheChosenTab() {
        storeUser("张三", 1, 1990, 0, true);
        MainActivity main = start(MainActivity.class, null);
        YuChengFragment yc = openYuncheng(main);
        ViewPager pager = yc.getView().findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        waitUntil("the year page", () -> page(yc, 2) != null && item(list(page(yc, 2)), 0) != null);
        item(list(page(yc, 2)), 0).findViewById(R.id.tv_tab_liunian).performClick();
        waitUntil("the liunian reading", () -> stored("SN1990", User::getLiunian2019) != null);

        pager.setCurrentItem(0);
        // Moving to page 0 puts page 2 out of the pager's range, so its view is destroyed; page 1
        // brings it back in range.
        waitUntil("the year page let go", () -> page(yc, 2).getView() == null);
        pager.setCurrentItem(1);
        waitUntil("the year page built again", () -> page(yc, 2).getView() != null && item(list(page(yc, 2)), 0) != null);
        // The chosen tab's text is white, so white proves the rebuilt page kept the liunian
        // choice.
        assertEquals(Color.WHITE, ((TextView) item(list(page(yc, 2)), 0).findViewById(R.id.tv_tab_liunian)).getCurrentTextColor());
    }

    @Test
    public void switchedPersonsOrderIsCheckedBeforeTheYearPageOpens() throws Exception {
        OrderInfo created = createOrder("孙八", "1988-03-03", "8");
        String sn = created.getOrder_sn();
        // The record holds only the order number and person fields, with status 0. It has no
        // relation or title.
        CsRecordBean.ListBean record = new Gson().fromJson(new JSONObject().put("order_sn", sn).put("username", "孙八")
                .put("gender", 1).put("birthday", created.getOrder_info().getBirthday()).put("status", 0).toString(), CsRecordBean.ListBean.class);

        MainActivity main = start(MainActivity.class, null);
        YuChengFragment yc = openYuncheng(main);
        ((ViewPager) yc.getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        // The year page must exist before the switch so its list can be checked afterward.
        waitUntil("the year page", () -> page(yc, 2) != null);

        // fromMyInfo switches the person, and the tab is tapped again to show that person.
        main.fromMyInfo(record);
        main.findViewById(R.id.guide_yunchen).performClick();
        RecyclerView year = list(page(yc, 2));
        View unlock = yc.getView().findViewById(R.id.tv_unlock);
        waitUntil("the locked year of 孙八", () -> yc.getView().findViewById(R.id.tv_item_username) != null
                && text(yc.getView(), R.id.tv_item_username).equals("姓名: 孙八") && unlock.getVisibility() == View.VISIBLE
                && item(year, 1) instanceof TextView);
        unlock.performClick();
        OrderInfo payFor = (OrderInfo) shadowOf(main).getNextStartedActivityForResult().intent.getSerializableExtra("orderInfo");
        // The record had no relation or title, so matching the server order shows the order was
        // fetched before the year page opened.
        assertEquals(created.getRelation(), payFor.getRelation());
        assertEquals(created.getOrder_title(), payFor.getOrder_title());

        // Marking the order paid on the server should open the year page on the next switch.
        server.orders().get(sn).put("status", 1);
        // Pending main-thread work runs first, so the next switch starts from a settled state.
        finishPendingMainTasks();
        main.fromMyInfo(record);
        main.findViewById(R.id.guide_yunchen).performClick();
        // Open, row 1 is the detail layout, not the bare hint TextView.
        waitUntil("the open year of 孙八", () -> unlock.getVisibility() == View.GONE && !(item(year, 1) instanceof TextView));
    }

    @Test
    public void personalTabDrawsTheBaziChartOfTheReading() throws Exception {
        storeUser("张三", 1, 1990, 0, true);
        MainActivity main = start(MainActivity.class, null);
        // The guide_my button shows PersonalFragment.
        main.findViewById(R.id.guide_my).performClick();
        View personal = tab(main, PersonalFragment.class).getView();
        // The chart is read only after the reading is stored and the year pillar for the 1990
        // birth has appeared.
        waitUntil("the chart of the stored reading", () -> stored("SN1990", User::getCsData) != null
                && "庚午".equals(text(personal, R.id.tv_bazi_nianzhu)));
        CZSYData.BaziBean bazi = CzsyUtil.formatCzsyData(new JSONObject(stored("SN1990", User::getCsData)), "张三", 0, 0, 1).getBazi();
        assertEquals("姓名: 张三", text(personal, R.id.tv_item_username));
        assertEquals("庚午", text(personal, R.id.tv_bazi_nianzhu));
        assertEquals("壬午", text(personal, R.id.tv_bazi_yuezhu));
        // The day pillar joins the first two entries of the stored lunar d list.
        assertEquals(bazi.getLunar().getJinian().getD().get(0) + bazi.getLunar().getJinian().getD().get(1), text(personal, R.id.tv_bazi_rizhu));
        assertEquals("喜用神:" + bazi.getLike_god(), text(personal, R.id.tv_xys_title));
        // The start-age line fills the years and months of the fate age into the 出生后...起大运
        // template.
        assertEquals(String.format("出生后%1$d年%2$d月起大运", bazi.getFate().getAge().getYear(), bazi.getFate().getAge().getMonth()), text(personal, R.id.tv_qidayun));
        // The eighth luck-cycle year (index 7) fills the last year slot.
        assertEquals(String.valueOf(bazi.getFate().getEight().getYear().get(7)), text(personal, R.id.tv_dyunnianfen8));
    }
}
