/*
 * Drives WebActivity against the test server from ActivityTestBase. Each test opens the page the
 * way a content-item tap does, through UILauncher and the Intent it starts, then reaches the
 * BridgeWebView inside the WebViewFragment. Bridge handlers are run through call, which dispatches
 * a handler name with JSON data and polls until the callback fires. The tests share login state in
 * LoginManager, the whitelist row LitePal keeps after a page load, and the shadow dialogs and
 * toasts. Inside each test the steps depend on earlier ones: the token checks need the login, and
 * the cache checks edit the row the first page load stored.
 */
package com.tx.txczsy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.dh.mysharelib.share.ShareDialog;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.tx.commonwebviewlib.bean.WebWhiteListData;
import com.tx.loginmodule.manager.LoginManager;
import com.tx.txczsy.ActivityTestBase;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.BaseCSItem;
import com.tx.txczsy.fragment.WebViewFragment;
import com.tx.txczsy.utils.UILauncher;

import org.json.JSONObject;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page with the JS bridge, and share from its header. */
public class WebActivityTest extends ActivityTestBase {
    /**
     * The host of this page is whitelisted, as the access-token header asserted in the first test
     * shows.
     */
    private static final String BRIDGE_PAGE = "http://127.0.0.1:18022/page/bridge.html";

    @Test
    public void bridgePageGetsTokenAndEveryHandlerAnswers() throws Exception {
        // The account must exist on the server before login, and login returns the token that the
        // page header and the bridge handlers must echo.
        server.addAccount("13800001111", "webuser", "123456");
        String token = login("13800001111", "123456");

        WebActivity activity = open(BRIDGE_PAGE);
        BridgeWebView web = webView(activity);
        ShadowWebView shadow = shadowOf(web);
        // The load has not necessarily happened when open returns, so the loaded URL is polled
        // instead of read at once.
        waitUntil("the page to load", () -> shadow.getLastLoadedUrl() != null);
        // The activity appends a spread query parameter, so the loaded URL differs from the one
        // passed to open.
        assertEquals(BRIDGE_PAGE + "?spread=huawei", shadow.getLastLoadedUrl());
        assertEquals(token, shadow.getLastAdditionalHttpHeaders().get("access-token"));
        // The page settings must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // isLogin answers with the strings "1" and "0", not booleans.
        assertEquals("1", call(web, "isLogin", null));
        assertEquals(token, call(web, "getCurrentAccessToken", null));
        // getCurrentUserInfo returns the profile as a JSON string, and only its username is
        // checked.
        assertEquals("webuser", new JSONObject(call(web, "getCurrentUserInfo", null)).getString("username"));
        // A page outside the whitelist gets neither the token nor the profile.
        web.loadUrl("http://other.example/a");
        // Both handlers answer null here, not an empty string.
        assertNull(call(web, "getCurrentAccessToken", null));
        assertNull(call(web, "getCurrentUserInfo", null));

        // showMsg takes JSON with a content field, toasts it and answers "1".
        assertEquals("1", call(web, "showMsg", "{\"content\":\"来自网页的提示\"}"));
        assertEquals("来自网页的提示", latestToast());
        assertEquals("1", call(web, "showLoading", "{\"content\":\"加载中\",\"mask\":true}"));
        // The dialog is taken right after the call, so it is the one showLoading created, and
        // hideLoading is checked on that same instance.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        assertEquals("1", call(web, "hideLoading", null));
        assertFalse(loading.isShowing());

        // showConfirm answers only after a button is pressed, so call cannot be used: it would
        // wait before the click could happen. The one-element array lets the lambda store the
        // answer.
        String[] confirm = {null};
        web.dispatchToHandler("showConfirm", "{\"content\":\"确定吗？\",\"showCancel\":true,\"cancelText\":\"取消\",\"confirmText\":\"确定\"}",
                answer -> confirm[0] = answer);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing the negative button makes the handler answer "0".
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil("the confirm answer", () -> "0".equals(confirm[0]));

        // With close false, the activity starts the login screen but does not finish.
        assertEquals("1", call(web, "navigateTo", "{\"page\":\"login\",\"close\":false}"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        // syncLogout answers with the same message it toasts, clears the login and finishes the
        // activity.
        assertEquals("退出成功", call(web, "syncLogout", null));
        assertEquals("退出成功", latestToast());
        assertFalse(LoginManager.getInstance().isLogin());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whitelistRulesAndItsOneHourCache() {
        WebActivity activity = open(BRIDGE_PAGE);
        BridgeWebView web = webView(activity);
        ShadowWebView shadow = shadowOf(web);
        waitUntil("the page to load", () -> shadow.getLastLoadedUrl() != null);
        // Not logged in: a whitelisted host still gets the header, empty.
        assertEquals("", shadow.getLastAdditionalHttpHeaders().get("access-token"));
        // Logged out, isLogin answers "0", and the token and profile handlers answer null even on
        // a whitelisted page.
        assertEquals("0", call(web, "isLogin", null));
        assertNull(call(web, "getCurrentAccessToken", null));
        assertNull(call(web, "getCurrentUserInfo", null));

        // "*.site.example" covers one more label only; other hosts load without the header.
        WebViewClient client = shadow.getWebViewClient();
        // true means the client loaded the URL itself with the header, which the shadow records as
        // the last load.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.site.example/a"));
        assertEquals("http://m.site.example/a", shadow.getLastLoadedUrl());
        assertEquals("", shadow.getLastAdditionalHttpHeaders().get("access-token"));
        // These return false, so the WebView loads them without the client; the last load recorded
        // stays m.site.example.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://x.m.site.example/a"));
        assertFalse(client.shouldOverrideUrlLoading(web, "http://other.example/a"));
        assertEquals("http://m.site.example/a", shadow.getLastLoadedUrl());

        // navigateBack finishes the activity.
        assertEquals("1", call(web, "navigateBack", null));
        assertTrue(activity.isFinishing());

        // The fetched list is cached: a fresh row is used as it is, one older than an hour is fetched again.
        WebWhiteListData row = DataSupport.findAll(WebWhiteListData.class).get(0);
        row.setWhiteListJson("{\"list\":[\"*.cached.example\"]}");
        row.setTime(System.currentTimeMillis() - 3500 * 1000L);
        row.update(row.getId());
        ShadowWebView cached = shadowOf(webView(open("http://www.cached.example/p")));
        waitUntil("the cached page", () -> cached.getLastLoadedUrl() != null);
        assertEquals("", cached.getLastAdditionalHttpHeaders().get("access-token"));

        // 3700 s is over an hour, so the list is fetched again. That list does not cover this
        // host, and the page loads with no extra headers at all: null, not an empty map.
        row.setTime(System.currentTimeMillis() - 3700 * 1000L);
        row.update(row.getId());
        ShadowWebView fetched = shadowOf(webView(open("http://www.cached.example/p")));
        waitUntil("the refetched page", () -> fetched.getLastLoadedUrl() != null);
        assertNull(fetched.getLastAdditionalHttpHeaders());

        // A cached list that cannot be read: the page still loads, without the header.
        row.setWhiteListJson("{}");
        row.setTime(System.currentTimeMillis());
        row.update(row.getId());
        ShadowWebView unread = shadowOf(webView(open("http://www.cached.example/p")));
        waitUntil("the page without a readable list", () -> unread.getLastLoadedUrl() != null);
        assertNull(unread.getLastAdditionalHttpHeaders());
    }

    @Test
    public void headerShareOpensTheDialogAndEndsInNotInstalled() {
        WebActivity activity = open(BRIDGE_PAGE);
        // The headerTitle that open passes makes the header bar visible with that text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_header).getVisibility());
        assertEquals("测算", activity.mTvTitle.getText().toString());

        activity.findViewById(R.id.iv_header_right).performClick();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // clickShareItem has already waited for the dialog to close, so the toast for item 0 can
        // be read at once.
        clickShareItem(dialog, 0);
        assertEquals("您还未安装微信客户端", latestToast());

        // The same ShareDialog instance shows again, so the reference taken earlier is still the
        // live dialog.
        activity.findViewById(R.id.iv_header_right).performClick();
        assertTrue(dialog.isShowing());
        // Item 2 reports its failure later, so its toast is polled.
        clickShareItem(dialog, 2);
        waitUntil("the QQ failure toast", () -> "分享失败".equals(latestToast()));
    }

    /** Opens the page as a content item tap does (UILauncher, header "测算"). */
    private WebActivity open(String url) {
        // A plain Activity serves only as the caller whose started Intent is captured.
        Activity from = start(Activity.class, null);
        // Gson builds the item from JSON, so only title and url are set.
        BaseCSItem item = new Gson().fromJson("{\"title\":\"测试项目\",\"url\":\"" + url + "\"}", BaseCSItem.class);
        UILauncher.startWebActivity(from, item, "测算");
        // The Intent that UILauncher built is replayed into WebActivity, so the activity gets the
        // same extras a tap passes.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(WebActivity.class, intent);
    }

    private static BridgeWebView webView(WebActivity activity) {
        // The WebViewFragment in layout_webview_container owns the BridgeWebView.
        return ((WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_webview_container)).getWebView();
    }

    /** A page's bridge call: runs the handler and waits for its answer. */
    private static String call(BridgeWebView web, String name, String data) {
        String[] answer = {null};
        // answered is kept apart from answer because some handlers answer null. Polling answer
        // alone would never end for those.
        boolean[] answered = {false};
        web.dispatchToHandler(name, data, a -> {
            answer[0] = a;
            answered[0] = true;
        });
        waitUntil(name + " to answer", () -> answered[0]);
        return answer[0];
    }

    private static void clickShareItem(ShareDialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.recyclerView_share);
        // Without a layout pass, findViewHolderForAdapterPosition has no holders to return. So the
        // list is measured by hand at 1080 wide and at most 1000 high.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Every share item closes the dialog before its outcome appears, so callers check the
        // toast only after this wait.
        waitUntil("the dialog to close", () -> !dialog.isShowing());
    }
}
