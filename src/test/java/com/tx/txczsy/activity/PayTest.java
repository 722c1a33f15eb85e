package com.tx.txczsy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tx.txczsy.ActivityTestBase;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.CommonBean;
import com.tx.txczsy.bean.User;
import com.tx.txczsy.utils.SqlUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.TimeZone;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying to unlock a reading from the home tab, and the order check after it. */
public class PayTest extends ActivityTestBase {
    private MainActivity main;
    private Intent payIntent;
    private final TimeZone zone = TimeZone.getDefault();

    /** The phone's clock runs on China time, as the server's does, so the picked hour comes back unchanged. */
    @Before
    public void chinaTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreTime() {
        TimeZone.setDefault(zone);
    }

    /**
     * Creates an order for a woman on the home tab, taps the unlock button of page 1 and creates
     * the PayActivity it starts (its order and pay-type requests are sent, not yet answered).
     */
    private ActivityController<PayActivity> openPay() {
        main = start(MainActivity.class, null);
        // the sample shows first; once the order's reading is in, nothing redraws the pages any more
        waitUntil("the sample reading", () -> text(main, R.id.tv_item_username).contains("王小明"));
        ((EditText) main.findViewById(R.id.et_input_name)).setText("李梅");
        click(main.findViewById(R.id.layout_female));
        click(main.findViewById(R.id.tv_input_time));
        // born 1990-01-20 14时, before the lunar new year of 1990 (01-27)
        spinPicker(1990, 1, 20, 14);
        confirmPicker();
        click(main.findViewById(R.id.tv_check));
        waitUntil("the order's reading", () -> SqlUtil.queryNewestUser() != null && SqlUtil.queryNewestUser().getCsData() != null
                && text(main, R.id.tv_item_username).contains("李梅"));
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        click(main.findViewById(R.id.tv_unlock));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode);
        payIntent = started.intent;
        shadowOf(Looper.getMainLooper()).idle();
        return create(PayActivity.class, payIntent);
    }

    private PayActivity openPayWithTypes() {
        PayActivity pay = openPay().start().postCreate(null).resume().visible().get();
        ListView types = (ListView) pay.findViewById(R.id.listView);
        waitUntil("the pay types", () -> types.getAdapter().getCount() == 2);
        return pay;
    }

    @Test
    public void noPayTypeChosenAsksForOne() {
        ActivityController<PayActivity> pc = openPay();
        // the looper has not run since the screen was created: no pay type has arrived or been chosen
        pc.get().findViewById(R.id.tv_pay).performClick();
        assertEquals("请选择支付方式", latestToast());
        pc.start().postCreate(null).resume().visible();
    }

    @Test
    public void showsTheOrderAndWeChatIsNotInstalled() {
        PayActivity pay = openPayWithTypes();
        assertEquals("命主姓名: 李梅", text(pay, R.id.tv_username));
        assertEquals("命主性别: 女", text(pay, R.id.tv_gender));
        assertEquals("新历: 1990年01月20日 14时", text(pay, R.id.tv_xinli));
        assertEquals("农历: 己巳年腊月廿四 未时", text(pay, R.id.tv_lunar));
        assertEquals("38.8", text(pay, R.id.tv_price));
        assertEquals(SqlUtil.queryNewestUser().getOrder_sn(), text(pay, R.id.tv_order_number));
        // WeChat Pay is preselected; WeChat is not installed here
        click(pay.findViewById(R.id.tv_pay));
        waitUntil("the WeChat toast", () -> "未安装微信".equals(latestToast()));
    }

    @Test
    public void alipayFailsAndTheReadingStaysLocked() {
        PayActivity pay = openPayWithTypes();
        String sn = SqlUtil.queryNewestUser().getOrder_sn();
        ListView types = (ListView) pay.findViewById(R.id.listView);
        click(types.getAdapter().getView(1, null, types).findViewById(R.id.iv_check_alipay));
        // the served Alipay SDK answers without reaching its servers (the test clock has barely started)
        click(pay.findViewById(R.id.tv_pay));
        waitUntil("the Alipay failure", () -> "支付失败".equals(latestToast()));
        assertFalse(pay.isFinishing());
        assertEquals("0", String.valueOf(server.orders().get(sn).get("status")));
        assertEquals(0, SqlUtil.queryNewestUser().getStatus());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_unlock).getVisibility());
    }

    @Test
    public void paidOrderUnlocksThePages() {
        PayActivity pay = openPayWithTypes();
        User user = SqlUtil.queryNewestUser();
        // test code only: the stand-in's order is paid, and WeChat reports success as WXPayEntryActivity does
        server.orders().get(user.getOrder_sn()).put("status", 1);
        CommonBean paid = new CommonBean();
        paid.setType(15);
        EventBus.getDefault().post(paid);
        waitUntil("the order check", pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals(user.getId(), result.getIntExtra("localUserId", 0));
        shadowOf(main).receiveResult(payIntent, Activity.RESULT_OK, result);
        waitUntil("the unlock", () -> main.findViewById(R.id.tv_unlock).getVisibility() == View.GONE);
        assertEquals(1, SqlUtil.queryUser(user.getId()).getStatus());
    }
}
