package com.tx.loginmodule;

import android.content.Intent;

import com.dh.commonlibrary.BaseApplication;
import com.dh.commonlibrary.net.HttpUtil;
import com.dh.commonlibrary.net.IResponseCallback2;
import com.google.gson.Gson;
import com.tx.loginmodule.bean.UserData;
import com.tx.loginmodule.http.HttpManager;
import com.tx.loginmodule.manager.LoginManager;
import com.tx.txczsy.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountCoreTest extends AppTestBase {

    /** Records what HttpUtil hands a callback, in order. */
    static class Reply implements IResponseCallback2<String> {
        final List<String> events = new ArrayList<>();
        String data;
        int code;
        String msg;
        boolean done;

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

        Reply await() {
            waitUntil("the server's answer", () -> done);
            return this;
        }
    }

    @Test
    public void registerThenUserInfoKeepsOneUserRowUntilLogout() throws Exception {
        String phone = "13900000005";
        assertEquals("false", await(r -> HttpManager.checkMobile(22, phone, r)).data);
        await(r -> HttpManager.sendVerifyCode(22, phone, r));
        assertEquals("true", await(r -> HttpManager.checkVerifyCode(22, phone, server.lastCode(phone), r)).data);
        assertEquals("false", await(r -> HttpManager.checkUsername(22, "coreuser", r)).data);
        JSONObject login = new JSONObject(await(r -> HttpManager.register(22, "coreuser", "abc123", "abc123", 1, phone, r)).data);
        String token = login.getString("token");

        LoginManager manager = LoginManager.getInstance();
        manager.saveUserData(token, login.getLong("expires_in"));
        assertTrue(manager.isLogin());
        assertEquals(token, manager.getAccessToken());

        UserData info = new Gson().fromJson(await(r -> HttpManager.getUserInfo(22, token, r)).data, UserData.class);
        manager.saveUserData(info);
        List<UserData> rows = DataSupport.findAll(UserData.class);
        assertEquals(1, rows.size());
        assertEquals("coreuser", rows.get(0).getUsername());
        assertEquals(phone, rows.get(0).getMobile());
        assertEquals(token, rows.get(0).getToken());
        assertEquals(login.getLong("expires_in"), rows.get(0).getExpires_in());

        // a second login of the same account replaces the row instead of adding one
        JSONObject again = new JSONObject(await(r -> HttpManager.accountLogin(22, phone, "abc123", "mobile", r)).data);
        String token2 = again.getString("token");
        manager.saveUserData(token2, again.getLong("expires_in"));
        manager.saveUserData(new Gson().fromJson(await(r -> HttpManager.getUserInfo(22, token2, r)).data, UserData.class));
        assertEquals(1, DataSupport.findAll(UserData.class).size());
        assertEquals(token2, DataSupport.findAll(UserData.class).get(0).getToken());

        manager.logout();
        assertFalse(manager.isLogin());
        assertNull(manager.getAccessToken());
        assertEquals(0, DataSupport.findAll(UserData.class).size());
    }

    @Test
    public void httpUtilUnwrapsTheEnvelope() {
        HttpUtil http = HttpUtil.getInstance();
        Map<String, Object> mobile = new HashMap<>();
        mobile.put("mobile", "13900000006");
        mobile.put("app_id", 22);
        Reply ok = await(r -> http.getWithoutHeader("v1/pass.verification/mobile.html", mobile, r));
        assertEquals("false", ok.data);
        assertEquals(java.util.Arrays.asList("next", "completed"), ok.events);

        Reply unbound = await(r -> HttpManager.thirdAuthLogin(22, "no-such-openid", "YOUR_QQ_APP_ID", r));
        assertEquals(Collections.singletonList("error"), unbound.events);
        assertEquals(-2, unbound.code);
        assertEquals("该第三方帐号未绑定，请先绑定手机号", unbound.msg);

        Reply version = await(r -> http.getVersionData(109, "22", r));
        assertTrue(version.data, version.data.startsWith("{\"status\":1"));
        assertTrue(version.data.contains("\"versioncodenow\""));

        // status -100: onError gets it as it is, and the session_expire broadcast goes out with msg
        server.addAccount("13900000007", "expiring", "abc123");
        String token = login("13900000007", "abc123");
        server.expireToken(token);
        Reply expired = await(r -> HttpManager.getUserInfo(22, token, r));
        assertEquals(HttpUtil.STATUS_SESSION_EXPIRED, expired.code);
        Intent broadcast = null;
        for (Intent i : shadowOf(BaseApplication.getInstance()).getBroadcastIntents()) {
            if ("com.tx.txczsy.session_expire".equals(i.getAction())) {
                broadcast = i;
            }
        }
        assertEquals(expired.msg, broadcast.getStringExtra("msg"));
    }

    interface Call {
        void send(Reply reply);
    }

    private static Reply await(Call call) {
        Reply reply = new Reply();
        call.send(reply);
        return reply.await();
    }

    private static String login(String phone, String password) {
        try {
            return new JSONObject(await(r -> HttpManager.accountLogin(22, phone, password, "mobile", r)).data).getString("token");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
