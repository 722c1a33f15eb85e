/*
 * Drives the login module against the test server. It covers the account checks, registration and
 * the single user row that LoginManager keeps in LitePal across logins and logout. It also checks
 * how HttpUtil splits the server's envelope into callback events. await runs the main looper until
 * each call's callback has finished.
 */
package com.tx.loginmodule;

import com.dh.commonlibrary.net.HttpUtil;
import com.google.gson.Gson;
import com.tx.loginmodule.bean.UserData;
import com.tx.loginmodule.http.HttpManager;
import com.tx.loginmodule.manager.LoginManager;
import com.tx.txczsy.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.litepal.crud.DataSupport;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.tx.txczsy.ActivityTestBase.Reply;
import static com.tx.txczsy.ActivityTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountCoreTest extends AppTestBase {

    @Test
    public void registerThenUserInfoKeepsOneUserRowUntilLogout() throws Exception {
        String phone = "13900000005";
        // A number that is not registered yet is answered with "false".
        assertEquals("false", await(r -> HttpManager.checkMobile(22, phone, r)).data);
        await(r -> HttpManager.sendVerifyCode(22, phone, r));
        // server.lastCode returns the code the server generated for this phone, so the test can
        // confirm it without an SMS.
        assertEquals("true", await(r -> HttpManager.checkVerifyCode(22, phone, server.lastCode(phone), r)).data);
        assertEquals("false", await(r -> HttpManager.checkUsername(22, "coreuser", r)).data);
        // The data of a successful registration is JSON carrying the token and expires_in.
        JSONObject login = new JSONObject(await(r -> HttpManager.register(22, "coreuser", "abc123", "abc123", 1, phone, r)).data);
        String token = login.getString("token");

        LoginManager manager = LoginManager.getInstance();
        // Saving the token alone already makes isLogin true, before any profile is stored.
        manager.saveUserData(token, login.getLong("expires_in"));
        assertTrue(manager.isLogin());
        assertEquals(token, manager.getAccessToken());

        UserData info = new Gson().fromJson(await(r -> HttpManager.getUserInfo(22, token, r)).data, UserData.class);
        // The profile is stored as one row that also holds the saved token and expiry, as the
        // assertions below check.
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
        // The row now carries the second token, so the later save replaced the earlier one.
        assertEquals(token2, DataSupport.findAll(UserData.class).get(0).getToken());

        // logout clears the cached token and deletes the stored user row.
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
        // A success gives onNext with the unwrapped data, then onCompleted.
        Reply ok = await(r -> http.getWithoutHeader("v1/pass.verification/mobile.html", mobile, r));
        assertEquals("false", ok.data);
        assertEquals(Arrays.asList("next", "completed"), ok.events);

        // An unbound third-party account ends in onError alone, with the server's code and message
        // and no onNext or onCompleted.
        Reply unbound = await(r -> HttpManager.thirdAuthLogin(22, "no-such-openid", "YOUR_QQ_APP_ID", r));
        assertEquals(Collections.singletonList("error"), unbound.events);
        assertEquals(-2, unbound.code);
        assertEquals("该第三方帐号未绑定，请先绑定手机号", unbound.msg);

        // getVersionData hands over the whole body with the envelope still on it, unlike the calls
        // above.
        Reply version = await(r -> http.getVersionData(109, "22", r));
        assertTrue(version.data, version.data.startsWith("{\"status\":1"));
        assertTrue(version.data.contains("\"versioncodenow\""));
    }
}
