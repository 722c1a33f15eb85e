/*
 * Drives the login, code-login, register, bind, password-reset, privacy and session-expiry screens
 * against the server object from the base class, checking toasts, the loading dialog, started
 * intents and the stored user. Each test seeds accounts with server.addAccount and reads sent
 * codes back with server.lastCode. It types and taps through the helpers, then waits with
 * waitUntil, because answers arrive asynchronously. Results between screens are passed by hand: an
 * intent captured from one activity's shadow starts the next screen, and receiveResult feeds the
 * outcome back. A LoginEvents subscriber is registered on the default EventBus before each test
 * and removed after it, so each test counts only the login events it caused.
 */
package com.tx.txczsy.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dh.commonlibrary.net.HttpUtil;
import com.dh.commonlibrary.utils.SharedPreferencesUtil;
import com.dh.mysharelib.utils.QQLoginUtil;
import com.tencent.tauth.IUiListener;
import com.tx.loginmodule.bean.UserData;
import com.tx.loginmodule.http.HttpManager;
import com.tx.loginmodule.manager.LoginManager;
import com.tx.txczsy.ActivityTestBase;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens against the stand-in server.
 */
public class AccountScreensTest extends ActivityTestBase {

    /**
     * Keeps every LoginEvent posted on the default EventBus in arrival order. EventBus can call
     * the subscriber method only because it is public.
     */
    public static class LoginEvents {
        final List<LoginEvent> posted = new ArrayList<>();

        @Subscribe
        public void onLogin(LoginEvent event) {
            posted.add(event);
        }
    }

    private final LoginEvents events = new LoginEvents();

    @Before
    public void setUp() {
        // Registering in setUp and unregistering in tearDown keeps exactly one registration per
        // test. EventBus throws if the same object is registered twice.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void passwordLoginSavesTheUserAndOpensMyInfo() {
        // addAccount returns the new account's uid, which is later compared with the uid the
        // client stores after login.
        int uid = server.addAccount("13800000014", "pwduser", "secret14");
        // With from set to 2, the test expects this screen to open MyInfoActivity once the login
        // is done, as the last assertion checks.
        Login2Activity a = start(Login2Activity.class, new Intent().putExtra("from", 2));
        type(a, R.id.et_phone, "13800000014");
        type(a, R.id.et_password, "secret14");
        click(a, R.id.tv_login);
        // The login runs asynchronously, so the screen finishing is taken as the sign that it has
        // completed.
        waitUntil("the login", a::isFinishing);

        UserData user = LoginManager.getInstance().getUserData();
        assertEquals(uid, user.getUid());
        assertEquals("pwduser", user.getUsername());
        assertNotNull(user.getToken());
        // The loading dialog shown for the request must be closed again once the login is done.
        // spinnerUp looks only at the most recent dialog.
        assertFalse(spinnerUp());
        // Exactly one event is expected, so a login path that notified subscribers twice would
        // fail here.
        assertEquals(1, events.posted.size());
        assertTrue(events.posted.get(0).isGetUserInfoSuccess());
        assertEquals(MyInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneAndPasswordChecks() {
        server.addAccount("13800000015", "checkuser", "secret15");
        Login2Activity a = start(Login2Activity.class, new Intent());
        // The checks run in this order: empty phone, a 10-digit phone, no password, a wrong
        // password, then an unknown 11-digit phone. Each expectToast clears earlier toasts first,
        // so only the message from this tap can match.
        expectToast(a, R.id.tv_login, "请输入手机号");
        type(a, R.id.et_phone, "1380000001");
        expectToast(a, R.id.tv_login, "手机格式有误");
        type(a, R.id.et_phone, "13800000015");
        expectToast(a, R.id.tv_login, "请输入密码");
        type(a, R.id.et_password, "wrong1");
        expectToast(a, R.id.tv_login, "密码错误");
        // Wrong-password and unknown-account refusals come back from the server, so the dialog
        // opened for those requests must be closed again.
        assertFalse(spinnerUp());
        type(a, R.id.et_phone, "13800000016");
        expectToast(a, R.id.tv_login, "该帐号不存在");
        assertFalse(spinnerUp());
        assertFalse(a.isFinishing());

        // the same phone checks guard every "get code" button; register also refuses a known phone
        for (Class<? extends Activity> type : new Class[]{LoginWithCodeActivity.class, LoginActivity.class,
                BindActivity.class, RegisterActivity.class}) {
            // Each of the four screens starts fresh, so the empty-phone toast is checked before
            // anything is typed.
            Activity screen = start(type, new Intent());
            expectToast(screen, R.id.tv_get_verify_code, "请输入手机号");
            type(screen, R.id.et_phone, "1380000001");
            expectToast(screen, R.id.tv_get_verify_code, "手机格式有误");
        }
        Activity register = start(RegisterActivity.class, new Intent());
        type(register, R.id.et_phone, "13800000015");
        expectToast(register, R.id.tv_get_verify_code, "该手机号已注册，请直接登录");
        // A null lastCode shows the refusal came before any code was sent to that phone.
        assertNull(server.lastCode("13800000015"));
    }

    @Test
    public void codeLoginRegistersAnUnknownPhone() {
        LoginWithCodeActivity a = start(LoginWithCodeActivity.class, new Intent());
        type(a, R.id.et_phone, "13800000017");
        // After a successful send the button is disabled and shows a seconds countdown. It is
        // matched by pattern because the number left depends on timing.
        expectToast(a, R.id.tv_get_verify_code, "验证码发送成功");
        TextView getCode = a.findViewById(R.id.tv_get_verify_code);
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("\\d+秒后可重发"));

        // The code is read back from the server after it is sent, so the test never needs to know
        // how codes are generated.
        type(a, R.id.et_verify_code, server.lastCode("13800000017"));
        click(a, R.id.tv_login);
        waitUntil("the code login", a::isFinishing);
        UserData user = LoginManager.getInstance().getUserData();
        assertEquals("13800000017", user.getMobile());
        // The phone is unknown, so this login creates an account. Only the length of the generated
        // username, 6 to 12 characters, is checked, because its value is not fixed.
        assertTrue(user.getUsername(), user.getUsername().length() >= 6 && user.getUsername().length() <= 12);
        assertEquals(1, events.posted.size());
    }

    @Test
    public void loginScreenLogsAKnownPhoneInWithTheCode() {
        int uid = server.addAccount("13800000018", "codeuser", "secret18");
        LoginActivity a = start(LoginActivity.class, new Intent());
        type(a, R.id.et_phone, "13800000018");
        // LoginActivity also logs in by code. For a known phone, the existing account's uid and
        // username must come back rather than a new account's.
        expectToast(a, R.id.tv_get_verify_code, "验证码发送成功");
        type(a, R.id.et_verify_code, server.lastCode("13800000018"));
        click(a, R.id.tv_login);
        waitUntil("the code login", a::isFinishing);
        assertEquals(uid, LoginManager.getInstance().getUserData().getUid());
        assertEquals("codeuser", LoginManager.getInstance().getUserData().getUsername());
    }

    @Test
    public void codeThrottleAndCodeLoginFailures() {
        server.addAccount("13800000019", "throttle", "secret19");
        LoginWithCodeActivity first = start(LoginWithCodeActivity.class, new Intent());
        // no code asked for yet: the login has no phone, and the server's refusal closes the spinner
        type(first, R.id.et_verify_code, "123456");
        expectToast(first, R.id.tv_login, "请填写手机号");
        assertFalse(spinnerUp());

        type(first, R.id.et_phone, "13800000019");
        expectToast(first, R.id.tv_get_verify_code, "验证码发送成功");
        // The send time is kept under startGetCodeTime. A value above zero means the one-minute
        // throttle is on.
        assertTrue(SharedPreferencesUtil.getInstance().getLong("startGetCodeTime", 0) > 0);
        // the throttle is kept in the preferences, so another screen refuses too
        BindActivity other = start(BindActivity.class, new Intent());
        type(other, R.id.et_phone, "13800000019");
        // BindActivity is a different screen, yet it refuses within the minute because it reads
        // the same preference.
        expectToast(other, R.id.tv_get_verify_code, "一分钟内不能频繁获取短信");

        String code = server.lastCode("13800000019");
        // Whichever of 000000 and 111111 differs from the real code is typed, so the mismatch is
        // certain without knowing how the code was made.
        type(first, R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
        expectToast(first, R.id.tv_login, "验证码错误");
        assertFalse(spinnerUp());

        // the countdown's end lifts the throttle
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TextView getCode = first.findViewById(R.id.tv_get_verify_code);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        assertEquals(0, SharedPreferencesUtil.getInstance().getLong("startGetCodeTime", 0));
        expectToast(first, R.id.tv_get_verify_code, "验证码发送成功");
    }

    @Test
    public void codeLoginTakesThePhoneTypedWhenLoginIsTapped() {
        // the code was asked for earlier (another screen, or before the screen was recreated)
        Intent toBind = new Intent().putExtra("thirdType", "QQ").putExtra("openId", "qq-open-30");
        // Each row holds the screen class, the button that submits it and the intent to start it
        // with. BindActivity needs the thirdType and openId extras and submits with tv_bind.
        Object[][] screens = {{LoginActivity.class, R.id.tv_login, new Intent()},
                {LoginWithCodeActivity.class, R.id.tv_login, new Intent()}, {BindActivity.class, R.id.tv_bind, toBind}};
        for (int i = 0; i < screens.length; i++) {
            // The phones end in 0, 1 and 2, so each row has its own account and its own code.
            String phone = "1380000003" + i;
            server.addAccount(phone, "typed" + i, "secret3" + i);
            // The code is requested straight through HttpManager before the screen exists. The
            // screen never sees a get-code tap, so it has to take the phone from the field when
            // the submit button is tapped.
            await(r -> HttpManager.sendVerifyCode(22, phone, r));
            @SuppressWarnings("unchecked")
            Activity a = start((Class<Activity>) screens[i][0], (Intent) screens[i][2]);
            type(a, R.id.et_phone, phone);
            type(a, R.id.et_verify_code, server.lastCode(phone));
            click(a, (int) screens[i][1]);
            // Also stopping on the phone-missing toast ends the wait early when a screen ignores
            // the typed phone. The next assertion then fails with that toast as its message.
            waitUntil("the answer to " + phone, () -> a.isFinishing() || "请填写手机号".equals(latestToast()));
            assertTrue(latestToast(), a.isFinishing());
        }
    }

    @Test
    public void thirdPartyLoginOfAnUnboundAccountGoesToBind() throws Exception {
        Login2Activity a = start(Login2Activity.class, new Intent());
        // The test expects the WeChat button to report a missing client, the QQ button to report
        // failure, and the Weibo button to show no toast and start nothing.
        expectToast(a, R.id.iv_weixin_auth, "您还未安装微信客户端");
        expectToast(a, R.id.iv_qq_auth, "QQ登录失败");
        click(a, R.id.iv_weibo_auth);
        assertNull(latestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // An openId bound to no account makes the login screen start BindActivity for a result
        // with request code 36, carrying the third party and the openId as extras.
        qqAnswers(a, "qq-open-16");
        ShadowActivity.IntentForResult bind = waitForStartForResult(a);
        assertEquals(36, bind.requestCode);
        assertEquals(BindActivity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals("QQ", bind.intent.getStringExtra("thirdType"));
        assertEquals("qq-open-16", bind.intent.getStringExtra("openId"));
        assertFalse(spinnerUp());

        // a new phone: registered, bound, and the login screen then loads the user
        BindActivity b = start(BindActivity.class, bind.intent);
        // The hint text must name the third party given in the thirdType extra.
        assertTrue(((TextView) b.findViewById(R.id.tv_hint)).getText().toString().contains("QQ"));
        type(b, R.id.et_phone, "13800000020");
        expectToast(b, R.id.tv_get_verify_code, "验证码发送成功");
        type(b, R.id.et_verify_code, server.lastCode("13800000020"));
        click(b, R.id.tv_bind);
        waitUntil("the bind", b::isFinishing);
        assertEquals("绑定成功", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());

        // Only after RESULT_OK is fed back does the login screen load the user for the newly bound
        // phone and finish.
        shadowOf(a).receiveResult(bind.intent, Activity.RESULT_OK, null);
        waitUntil("the user info", a::isFinishing);
        assertEquals("13800000020", LoginManager.getInstance().getUserData().getMobile());
        assertTrue(events.posted.get(0).isGetUserInfoSuccess());
    }

    @Test
    public void bindingAnExistingAccountLetsTheOpenIdLogIn() throws Exception {
        int uid = server.addAccount("13800000021", "binduser", "secret21");
        BindActivity b = start(BindActivity.class, new Intent().putExtra("thirdType", "QQ").putExtra("openId", "qq-open-17"));
        type(b, R.id.et_phone, "13800000021");
        expectToast(b, R.id.tv_get_verify_code, "验证码发送成功");
        type(b, R.id.et_verify_code, server.lastCode("13800000021"));
        click(b, R.id.tv_bind);
        waitUntil("the bind", b::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        // A stored access token shows that binding an existing phone also logs that account in.
        assertNotNull(LoginManager.getInstance().getAccessToken());

        // Logging out first means the uid checked at the end can only come from the QQ login with
        // the now bound openId.
        LoginManager.getInstance().logout();
        LoginWithCodeActivity a = start(LoginWithCodeActivity.class, new Intent());
        click(a, R.id.iv_qq_auth);
        qqAnswers(a, "qq-open-17");
        waitUntil("the third-party login", a::isFinishing);
        // Nothing is started: a bound openId logs in directly instead of going to BindActivity.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(uid, LoginManager.getInstance().getUserData().getUid());
    }

    @Test
    public void registerSavesTheTokenAndReturns() {
        Login2Activity login = start(Login2Activity.class, new Intent());
        // The header's right view opens registration for a result under request code 38.
        click(login, R.id.layout_header_right);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(38, started.requestCode);

        RegisterActivity r = start(RegisterActivity.class, started.intent);
        type(r, R.id.et_phone, "13800000022");
        expectToast(r, R.id.tv_get_verify_code, "验证码发送成功");
        // Whichever of 999999 and 888888 differs from the real code is typed, the same way as the
        // wrong-code check in codeThrottleAndCodeLoginFailures.
        type(r, R.id.et_verify_code, "999999".equals(server.lastCode("13800000022")) ? "888888" : "999999");
        expectToast(r, R.id.tv_register, "验证码错误");
        type(r, R.id.et_verify_code, server.lastCode("13800000022"));
        click(r, R.id.tv_register);
        waitUntil("the register", r::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        assertNotNull(LoginManager.getInstance().getAccessToken());

        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitUntil("the user info", login::isFinishing);
        assertEquals("13800000022", LoginManager.getInstance().getUserData().getMobile());
    }

    @Test
    public void resetPasswordChecksThenLogsIn() {
        int uid = server.addAccount("13800000023", "resetuser", "oldpass23");
        Login2Activity login = start(Login2Activity.class, new Intent());
        click(login, R.id.tv_forget_password);
        ShadowActivity.IntentForResult toBind = shadowOf(login).getNextStartedActivityForResult();
        // Forgot-password reuses BindActivity, started under request code 44 and titled 找回密码.
        assertEquals(44, toBind.requestCode);

        BindActivity b = start(BindActivity.class, toBind.intent);
        assertEquals("找回密码", ((TextView) b.findViewById(R.id.tv_title)).getText().toString());
        type(b, R.id.et_phone, "13800000024");
        expectToast(b, R.id.tv_get_verify_code, "验证码发送成功");
        type(b, R.id.et_verify_code, server.lastCode("13800000024"));
        // An unknown phone can still receive a code, but it is refused when the form is submitted.
        expectToast(b, R.id.tv_bind, "该帐号不存在");

        // The throttle from the first send has to run out before a code can be requested for the
        // second phone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        type(b, R.id.et_phone, "13800000023");
        expectToast(b, R.id.tv_get_verify_code, "验证码发送成功");
        type(b, R.id.et_verify_code, server.lastCode("13800000023"));
        click(b, R.id.tv_bind);
        // For a known phone the bind screen does not finish. It starts PasswordResetActivity for a
        // result under request code 43.
        ShadowActivity.IntentForResult toReset = waitForStartForResult(b);
        assertEquals(43, toReset.requestCode);
        // the bind tap's spinner is closed: backing out of the reset screen leaves this one usable
        assertFalse(spinnerUp());

        PasswordResetActivity p = start(PasswordResetActivity.class, toReset.intent);
        // The password is checked in this order: empty, too short (the three-character abc), a
        // confirmation that differs, then success. Success sets RESULT_OK and a result intent.
        expectToast(p, R.id.tv_reset_password, "请输入密码");
        type(p, R.id.et_password, "abc");
        expectToast(p, R.id.tv_reset_password, "密码格式不正确");
        type(p, R.id.et_password, "newpass23");
        type(p, R.id.et_confirm_password, "newpass32");
        expectToast(p, R.id.tv_reset_password, "密码输入不一致");
        type(p, R.id.et_confirm_password, "newpass23");
        expectToast(p, R.id.tv_reset_password, "密码重置成功");
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        Intent result = shadowOf(p).getResultIntent();

        // Results are chained back by hand. The reset result finishes the bind screen, and the
        // bind screen's own result then lets the login screen log in.
        shadowOf(b).receiveResult(toReset.intent, Activity.RESULT_OK, result);
        assertTrue(b.isFinishing());
        shadowOf(login).receiveResult(toBind.intent, Activity.RESULT_OK, shadowOf(b).getResultIntent());
        waitUntil("the login", login::isFinishing);
        assertEquals(uid, LoginManager.getInstance().getUserData().getUid());

        // Logging in directly with the new password shows the reset reached the server, not only
        // the screen.
        assertNotNull(await(r -> HttpManager.accountLogin(22, "13800000023", "newpass23", "mobile", r)).data);
    }

    @Test
    public void privacyPageShowsTheAgreement() {
        Login2Activity login = start(Login2Activity.class, new Intent());
        click(login, R.id.tv_user_privacy);
        Intent started = shadowOf(login).getNextStartedActivity();
        UserPrivacyActivity p = start(UserPrivacyActivity.class, started);
        assertEquals("用户服务协议", ((TextView) p.findViewById(R.id.tv_header_mid)).getText().toString());
        // The test expects find to locate a view in the decor tree showing the agreement's first
        // heading.
        assertNotNull(find(p.getWindow().getDecorView(), "一、总则"));
    }

    @Test
    public void expiredSessionOpensTheReLoginHint() {
        server.addAccount("13800000025", "expired", "secret25");
        String token = login("13800000025", "secret25");
        server.expireToken(token);
        // status -100 reaches onError as it is, and the session_expire broadcast carries its msg
        Reply expired = await(r -> HttpManager.getUserInfo(22, token, r));
        // The reply's code must equal HttpUtil.STATUS_SESSION_EXPIRED.
        assertEquals(HttpUtil.STATUS_SESSION_EXPIRED, expired.code);
        Application app = RuntimeEnvironment.getApplication();
        Intent broadcast = null;
        // The loop keeps the last session_expire broadcast in the list, so an earlier one does not
        // hide the newest.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            broadcast = "com.tx.txczsy.session_expire".equals(i.getAction()) ? i : broadcast;
        }
        assertEquals(expired.msg, broadcast.getStringExtra("msg"));
        // The hint is started through the application rather than an activity, so the test polls
        // the application's shadow until a started intent appears.
        waitUntil("the re-login hint", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent hint = shadowOf(app).getNextStartedActivity();
        assertEquals(ReLoginHintActivity.class.getName(), hint.getComponent().getClassName());

        ReLoginHintActivity h = start(ReLoginHintActivity.class, hint);
        assertEquals("该帐号已在其他设备登录，请重新登录", ((TextView) h.findViewById(R.id.tv_hint)).getText().toString());
        // onKeyDown returning true means the back key is consumed, so the hint cannot be dismissed
        // that way.
        assertTrue(h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Cancel opens MainActivity with currentIndex 0 and leaves the hint open. Confirm opens
        // LoginActivity and finishes the hint.
        h.findViewById(R.id.tv_cancel).performClick();
        Intent main = shadowOf(h).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("currentIndex", -1));
        assertFalse(h.isFinishing());
        h.findViewById(R.id.tv_confirm).performClick();
        Intent relogin = shadowOf(h).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue(h.isFinishing());

        // A second hint started from the same intent finishes as soon as any LoginEvent is posted,
        // so a login made elsewhere clears it.
        ReLoginHintActivity other = start(ReLoginHintActivity.class, hint);
        EventBus.getDefault().post(new LoginEvent());
        assertTrue(other.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap after the toasts are cleared: a toast seen afterwards came from this tap. */
    private static void click(Activity a, int id) {
        ShadowToast.reset();
        click(a.findViewById(id));
    }

    private static void expectToast(Activity a, int id, String toast) {
        click(a, id);
        // Only this exact message satisfies the wait. Any other toast does not.
        waitUntil("the toast " + toast, () -> toast.equals(latestToast()));
    }

    private static boolean spinnerUp() {
        // Only the newest dialog is checked, so an older dialog left showing would go unnoticed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private static ShadowActivity.IntentForResult waitForStartForResult(Activity a) {
        List<ShadowActivity.IntentForResult> found = new ArrayList<>();
        waitUntil("a screen started for a result", () -> {
            // getNextStartedActivityForResult removes the entry it returns, so the first hit is
            // kept in found. The lambda reports success as soon as found holds one.
            ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
            if (next != null) {
                found.add(next);
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** What the QQ SDK does after the user authorises: the listener qqLogin gave it gets the openid. */
    private static void qqAnswers(Activity a, String openId) throws Exception {
        // Reflection reaches two private fields: the screen's mQqLoginUtil, then that helper's
        // mLoginListener, the IUiListener it holds. Renaming either field makes getDeclaredField
        // throw NoSuchFieldException.
        Field util = a.getClass().getDeclaredField("mQqLoginUtil");
        util.setAccessible(true);
        Field listener = QQLoginUtil.class.getDeclaredField("mLoginListener");
        listener.setAccessible(true);
        IUiListener sdkListener = (IUiListener) listener.get(util.get(a));
        // The JSON carries only an openid and an access_token.
        sdkListener.onComplete(new JSONObject().put("openid", openId).put("access_token", "qq-token"));
    }
}
