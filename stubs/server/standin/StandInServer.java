/*
 * Each loopback request is routed by its path to a table of lambdas, which run one at a time under
 * the server's lock and read and change in-memory maps; API results go back in the JSON envelope,
 * and other paths get generated HTML pages, stored files or one-colour PNG images.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN for the app's server, used by the tests and by the start example. It is not the real
 * service: plain JDK com.sun.net.httpserver on the loopback address, state in memory only. It
 * answers every endpoint of the app with the envelope the app parses,
 * {"status":1,"msg":"","data":...}, and computes each answer from the request: accounts, tokens,
 * SMS codes (logged to stdout instead of sent), third-party bindings, orders, content blocks,
 * version records, avatar files, and the fortune readings (see {@link Readings}).
 *
 * Statuses: 1 success; 0 an ordinary error (msg says what); -2 only for authorize with an unbound
 * openid; -100 the access_token is no longer valid (expired, or replaced by a newer login of the
 * same account): the app's HttpUtil then sends the session_expire broadcast.
 *
 * Billing is not rebuilt: every order stays unpaid (status 0). Nothing here marks an order paid;
 * test code may change the live map returned by {@link #orders()}.
 *
 * Run by hand: java -cp target/test-classes:gson.jar standin.StandInServer [port]
 */
public class StandInServer {

    public static final int DEFAULT_PORT = 18022;
    public static final int STATUS_OK = 1;
    public static final int STATUS_ERROR = 0;
    public static final int STATUS_NOT_BOUND = -2;
    public static final int STATUS_SESSION_EXPIRED = -100;

    static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 3600;
    static final long CODE_LIFETIME_MILLIS = 10 * 60 * 1000;
    static final String APP_LETTER = "ysmyxp";
    static final float ORDER_MONEY = 38.8f;

    static final class ApiError extends Exception {
        final int status;

        ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static ApiError error(String msg) {
        return new ApiError(STATUS_ERROR, msg);
    }

    interface Endpoint {
        Object handle(Request r) throws ApiError;
    }

    /** One call: the merged query and form parameters, plus what the reply needs. */
    static final class Request {
        final String path;
        final Map<String, String> params;
        final String host;
        final String remoteIp;
        final HttpExchange exchange;

        Request(String path, Map<String, String> params, String host, String remoteIp, HttpExchange exchange) {
            this.path = path;
            this.params = params;
            this.host = host;
            this.remoteIp = remoteIp;
            this.exchange = exchange;
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String require(String key, String label) throws ApiError {
            String v = get(key);
            if (v.isEmpty()) {
                throw error("请填写" + label);
            }
            return v;
        }

        /** A path on this server ("/files/..") made absolute with the Host the client used. */
        String abs(String pathOrUrl) {
            return pathOrUrl != null && pathOrUrl.startsWith("/") ? "http://" + host + pathOrUrl : pathOrUrl;
        }
    }

    static final class Account {
        int uid;
        String username;
        String password;
        String mobile;
        String nickname = "";
        String avatar = "";
        int gender;
        long birthday;
        long currentLoginTime;
        String currentLoginIp = "";
        String token;
        final Map<String, Map<String, Object>> extend = new LinkedHashMap<>();
    }

    static final class Token {
        final String value;
        final int uid;
        volatile long expiresAt;
        boolean replaced;

        Token(String value, int uid, long expiresAt) {
            this.value = value;
            this.uid = uid;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Code {
        final String value;
        final long sentAt;

        Code(String value, long sentAt) {
            this.value = value;
            this.sentAt = sentAt;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;

    private final Map<String, Endpoint> api = new LinkedHashMap<>();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new LinkedHashMap<>();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    /** openid -> {uid, appid} */
    private final Map<String, Map<String, Object>> bindings = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> blocks = new LinkedHashMap<>();
    private final List<Map<String, Object>> versionRecords = new CopyOnWriteArrayList<>();
    /** servers_id -> {name, pic, url} */
    private final Map<Integer, Map<String, Object>> servers = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int nextUid = 10001;
    private long nextOrder = 1;
    private int nextFile = 1;
    private final byte[] apk = buildApk();

    public StandInServer(int port) {
        this.requestedPort = port;
        files.put("app.apk", apk);
        servers.put(1, map("name", "八字精批", "pic", "/img/server_1.png", "url", "/page/" + APP_LETTER + ".html"));
        // a product whose orders open as a web page (tests move an order to it through orders())
        servers.put(2, map("name", "姓名详批", "pic", "/img/server_2.png", "url", "/page/bridge.html"));
        initContent();
        versionRecords.add(newVersionRecord("tx", 1, 1));

        // A. accounts
        api.put("v1/pass.verification/mobile.html", r -> accountByMobile(r.require("mobile", "手机号")) != null);
        api.put("v1/pass.verification/username.html", r -> accountByUsername(r.require("username", "用户名")) != null);
        api.put("v1/pass.verification/email.html", r -> false);
        api.put("v1/pass.login/sendVerificationCode.html", this::sendCode);
        api.put("v1/pass.login/verificationCheck.html", r -> {
            checkCode(r.require("phone", "手机号"), r.get("code"));
            return true;
        });
        api.put("v1/pass.user/register.html", this::register);
        api.put("v1/pass.login/account.html", this::accountLogin);
        api.put("v1/pass.login/mobile.html", r -> {
            String mobile = r.require("mobile", "手机号");
            checkCode(mobile, r.get("captcha"));
            Account a = accountByMobile(mobile);
            if (a == null) {
                throw error("该手机号未注册");
            }
            codes.remove(mobile);
            return login(a, r);
        });
        api.put("v1/pass.login/authorize.html", r -> {
            Map<String, Object> binding = bindings.get(r.require("openid", "openid"));
            if (binding == null) {
                throw new ApiError(STATUS_NOT_BOUND, "该第三方帐号未绑定，请先绑定手机号");
            }
            return login(accounts.get((Integer) binding.get("uid")), r);
        });
        api.put("v1/pass.authorize/bind.html", this::bind);
        api.put("v1/pass.authorize/unBind.html", r -> {
            Account a = requireAccount(r);
            Map<String, Object> binding = bindings.get(r.require("openid", "openid"));
            if (binding == null || !binding.get("uid").equals(a.uid)) {
                throw error("该第三方帐号未绑定");
            }
            bindings.remove(r.get("openid"));
            return true;
        });
        api.put("v1/pass.helper/isAppIdBind.html", r -> {
            Account a = requireAccount(r);
            String appid = r.require("appid", "appid");
            return bindings.values().stream().anyMatch(b -> b.get("uid").equals(a.uid) && appid.equals(b.get("appid")));
        });
        api.put("v1/pass.user/info.html", this::userInfo);
        api.put("v1/pass.user/edit.html", this::editUser);
        api.put("v1/pass.user/username.html", r -> {
            Account a = requireAccount(r);
            String name = r.require("username", "用户名");
            if ("1".equals(r.get("isnickname"))) {
                a.nickname = name;
            } else {
                Account other = accountByUsername(name);
                if (other != null && other != a) {
                    throw error("用户名已存在");
                }
                a.username = name;
            }
            return true;
        });
        api.put("v1/pass.avatar/base64.html", this::uploadAvatar);
        api.put("v1/pass.user/password.html", r -> {
            Account a = requireAccount(r);
            a.password = checkPassword(r.get("password"), r.get("pwdconfirm"));
            return true;
        });
        api.put("v1/pass.login/logout.html", r -> {
            Account a = requireAccount(r);
            tokens.remove(a.token);
            a.token = null;
            return true;
        });
        api.put("v1/pass.other/info.html", r -> requireAccount(r).extend);
        api.put("v1/pass.other/save.html", this::saveExtend);

        // B. content
        api.put("v1/app.datablock/getlist.html", this::datablock);
        api.put("v1/app.whitelist/atdomain.html", r -> {
            List<String> list = new ArrayList<>(Arrays.asList("127.0.0.1", "localhost", "*.site.example"));
            String host = r.host.replaceAll(":\\d+$", "");
            if (!list.contains(host)) {
                list.add(0, host);
            }
            return map("list", list);
        });

        // C. orders (billing is not rebuilt: orders stay unpaid)
        api.put("v2/ffsm/createorder.html", this::createOrder);
        api.put("v2/ffsm/getorderinfo.html", r -> {
            Map<String, Object> o = requireOrder(r);
            return map("order_sn", o.get("order_sn"), "status", statusOf(o), "money", o.get("money"));
        });
        api.put("v2/ffsm/payinfo.html", r -> {
            Map<String, Object> o = requireOrder(r);
            return map("order_title", o.get("order_title"), "business_types", o.get("business_types"),
                    "money", o.get("money"), "relation", o.get("relation"));
        });
        api.put("v1/pay.launch/pay.html", this::launchPay);
        api.put("v2/ffsm/my.html", this::myOrders);
        api.put("v1/ffsm.servers/info.html", r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String id : r.require("ids", "ids").split(",")) {
                try {
                    Map<String, Object> s = servers.get(Integer.parseInt(id.trim()));
                    if (s != null) {
                        out.put(id.trim(), map("name", s.get("name"), "pic", r.abs((String) s.get("pic")),
                                "url", r.abs((String) s.get("url"))));
                    }
                } catch (NumberFormatException ignored) {
                    // not an id
                }
            }
            return out;
        });

        // D. fortune readings
        api.put("v2/bzzsy/index.html", r -> Readings.bzzsy(r.params));
        api.put("v1/Shengxiaoyuncheng/index.html", r -> Readings.shengxiaoyuncheng(r.params));
        api.put("v1/Liunian2019/index.html", r -> Readings.liunian2019(r.params));
        api.put("v1/shengxiao2019/index.html", r -> Readings.shengxiao2019(r.params));
        api.put("v1/shiniandy/index.html", r -> Readings.shiniandy(r.params));
    }

    // ================================================================ life cycle

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread t = new Thread(runnable, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        server.start();
        log("listening on http://127.0.0.1:" + getPort() + "/");
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server != null ? server.getAddress().getPort() : requestedPort;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StandInServer(port).start();
        System.out.println("[stand-in] stand-in server of the app (not the real service); Ctrl+C stops it");
    }

    // ================================================================ for tests

    /** The last SMS code sent to phone, or null. */
    public String lastCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.value;
    }

    /**
     * The live order store, keyed by order_sn. Each order is a mutable map (order_sn, relation,
     * letter, servers_id, order_title, business_types, money, username, gender, birthday, hour,
     * uid, status, create_time, ...). Only test code may set "status" to 1 (paid).
     */
    public Map<String, Map<String, Object>> orders() {
        return orders;
    }

    /** The version records that datablock 109 (the version check) returns; a copy. */
    public List<Map<String, Object>> versionRecords() {
        return new ArrayList<>(versionRecords);
    }

    /** Replaces the version records that datablock 109 returns. */
    public void setVersionRecords(List<Map<String, Object>> records) {
        versionRecords.clear();
        versionRecords.addAll(records);
    }

    /**
     * A version record for the APK this server serves at /files/app.apk (url and real MD5 filled
     * in). The default list holds newVersionRecord("tx", 1, 1): no update for versionCode 2.
     */
    public Map<String, Object> newVersionRecord(String channel, int versionCodeStart, int versionCodeNow) {
        return map("channel", channel,
                "versioncodestart", String.valueOf(versionCodeStart),
                "versioncodenow", String.valueOf(versionCodeNow),
                "versionname", "1.0." + versionCodeNow,
                "apksize", String.format(Locale.ROOT, "%.2f", apk.length / 1048576.0),
                "description", "1.优化使用体验\\n2.修复已知问题",
                "url", "/files/app.apk",
                "mdfive", md5(apk));
    }

    /** Creates an account directly; returns its uid. */
    public synchronized int addAccount(String mobile, String username, String password) {
        return newAccount(username, password, mobile).uid;
    }

    /** Makes a token expire now: the next call with it answers status -100. */
    public synchronized void expireToken(String token) {
        Token t = tokens.get(token);
        if (t != null) {
            t.expiresAt = System.currentTimeMillis() - 1;
        }
    }

    // ================================================================ HTTP

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) {
                host = "127.0.0.1:" + getPort();
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (type.contains("application/json")) {
                parseJson(new String(body, StandardCharsets.UTF_8), params);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Request r = new Request(path, params, host, ex.getRemoteAddress().getAddress().getHostAddress(), ex);

            Endpoint endpoint = api.get(path);
            if (endpoint != null) {
                answerApi(r, endpoint);
            } else if (path.startsWith("page/")) {
                page(r);
            } else if (path.startsWith("files/")) {
                byte[] data = files.get(path.substring("files/".length()));
                if (data == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(data, path), data);
                }
            } else if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(path));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void answerApi(Request r, Endpoint endpoint) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Object data;
            synchronized (this) {
                data = endpoint.handle(r);
            }
            envelope.put("status", STATUS_OK);
            envelope.put("msg", "");
            envelope.put("data", data);
        } catch (ApiError e) {
            envelope.put("status", e.status);
            envelope.put("msg", e.getMessage());
        }
        log(r.exchange.getRequestMethod() + " /" + r.path + " -> status " + envelope.get("status")
                + (envelope.get("status").equals(STATUS_OK) ? "" : " " + envelope.get("msg")));
        String json = gson.toJson(envelope);
        send(r.exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void parseJson(String raw, Map<String, String> into) {
        try {
            JsonObject o = gson.fromJson(raw, JsonObject.class);
            if (o != null) {
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    if (!e.getValue().isJsonNull()) {
                        into.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: no body parameters
        }
    }

    private static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    static Map<String, Object> map(Object... kv) {
        return Readings.map(kv);
    }

    // ================================================================ A. accounts

    private Account accountByMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    private Account accountByUsername(String username) {
        for (Account a : accounts.values()) {
            if (username.equals(a.username)) {
                return a;
            }
        }
        return null;
    }

    private Account newAccount(String username, String password, String mobile) {
        Account a = new Account();
        a.uid = nextUid++;
        a.username = username;
        a.password = password;
        a.mobile = mobile == null || mobile.isEmpty() ? null : mobile;
        accounts.put(a.uid, a);
        return a;
    }

    private static String checkMobileFormat(String mobile) throws ApiError {
        if (!mobile.matches("1\\d{10}")) {
            throw error("手机号格式不正确");
        }
        return mobile;
    }

    private static String checkPassword(String password, String confirm) throws ApiError {
        if (password.length() < 6) {
            throw error("密码长度不能少于6位");
        }
        if (!password.equals(confirm)) {
            throw error("两次输入的密码不一致");
        }
        return password;
    }

    private Object sendCode(Request r) throws ApiError {
        String phone = checkMobileFormat(r.require("phone", "手机号"));
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new Code(code, System.currentTimeMillis()));
        log("短信 -> " + phone + "：您的验证码是 " + code + "，10分钟内有效。（模板 " + r.get("template") + "）");
        return true;
    }

    /** The code last sent to phone, still valid, equal to code. */
    private void checkCode(String phone, String code) throws ApiError {
        Code sent = codes.get(phone);
        if (sent == null) {
            throw error("请先获取验证码");
        }
        if (System.currentTimeMillis() - sent.sentAt > CODE_LIFETIME_MILLIS) {
            throw error("验证码已过期，请重新获取");
        }
        if (!sent.value.equals(code)) {
            throw error("验证码错误");
        }
    }

    private Map<String, Object> login(Account a, Request r) {
        Token old = a.token == null ? null : tokens.get(a.token);
        if (old != null) {
            old.replaced = true;
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder value = new StringBuilder();
        for (byte b : bytes) {
            value.append(String.format("%02x", b & 0xff));
        }
        Token t = new Token(value.toString(), a.uid, System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000);
        tokens.put(t.value, t);
        a.token = t.value;
        a.currentLoginTime = Instant.now().getEpochSecond();
        a.currentLoginIp = r.remoteIp;
        return map("token", t.value, "expires_in", TOKEN_LIFETIME_SECONDS);
    }

    /** The owner of access_token; 0 when missing or unknown, -100 when expired or replaced. */
    private Account requireAccount(Request r) throws ApiError {
        String value = r.get("access_token");
        if (value.isEmpty()) {
            throw error("请先登录");
        }
        Token t = tokens.get(value);
        if (t == null) {
            throw error("登录信息无效，请重新登录");
        }
        if (t.replaced) {
            throw new ApiError(STATUS_SESSION_EXPIRED, "该帐号已在其他设备登录");
        }
        if (System.currentTimeMillis() > t.expiresAt) {
            throw new ApiError(STATUS_SESSION_EXPIRED, "登录已过期，请重新登录");
        }
        return accounts.get(t.uid);
    }

    /** The owner of a still valid access_token, or null (calls where the token is optional). */
    private Account optionalAccount(Request r) {
        try {
            return r.get("access_token").isEmpty() ? null : requireAccount(r);
        } catch (ApiError e) {
            return null;
        }
    }

    private Object register(Request r) throws ApiError {
        String username = r.require("username", "用户名");
        if (accountByUsername(username) != null) {
            throw error("用户名已存在");
        }
        String password = checkPassword(r.get("password"), r.get("pwdconfirm"));
        String mobile = r.get("mobile");
        if (!mobile.isEmpty() && !"null".equals(mobile)) {
            checkMobileFormat(mobile);
            if (accountByMobile(mobile) != null) {
                throw error("该手机号已注册");
            }
            // register carries no code: the mobile must have been sent one that is still valid
            Code sent = codes.get(mobile);
            if (sent == null || System.currentTimeMillis() - sent.sentAt > CODE_LIFETIME_MILLIS) {
                throw error("请先获取手机验证码");
            }
            codes.remove(mobile);
        } else {
            mobile = null;
        }
        Account a = newAccount(username, password, mobile);
        return "1".equals(r.get("aulogin")) ? login(a, r) : map("uid", a.uid);
    }

    private Object accountLogin(Request r) throws ApiError {
        String username = r.require("username", "帐号");
        String password = r.require("password", "密码");
        String type = r.get("type");
        Account a = "username".equals(type) ? accountByUsername(username)
                : "mobile".equals(type) || type.isEmpty() ? accountByMobile(username) : null;
        if (a == null) {
            throw error("该帐号不存在");
        }
        if (!a.password.equals(password)) {
            throw error("密码错误");
        }
        return login(a, r);
    }

    private Object bind(Request r) throws ApiError {
        Account a = requireAccount(r);
        String openid = r.require("openid", "openid");
        Map<String, Object> binding = bindings.get(openid);
        if (binding != null && !binding.get("uid").equals(a.uid)) {
            throw error("该第三方帐号已绑定其他帐号");
        }
        bindings.put(openid, map("uid", a.uid, "appid", r.get("appid")));
        return true;
    }

    private Object userInfo(Request r) throws ApiError {
        Account a = requireAccount(r);
        Map<String, Object> user = map("uid", a.uid, "username", a.username, "nickname", a.nickname,
                "gender", a.gender, "birthday", a.birthday, "avatar", r.abs(a.avatar), "mobile", a.mobile,
                "current_login_time", a.currentLoginTime, "current_login_ip", a.currentLoginIp);
        return user;
    }

    private Object editUser(Request r) throws ApiError {
        Account a = requireAccount(r);
        String action = r.require("action", "修改类型");
        if (!"profile".equals(action)) {
            throw error("不支持的修改类型");
        }
        boolean changed = false;
        if (!r.get("gender").isEmpty()) {
            int gender = parseInt(r.get("gender"), -1);
            if (gender < 0 || gender > 2) {
                throw error("性别参数有误");
            }
            a.gender = gender;
            changed = true;
        }
        if (!r.get("birthday").isEmpty()) {
            try {
                a.birthday = Long.parseLong(r.get("birthday"));
            } catch (NumberFormatException e) {
                throw error("生日格式有误");
            }
            changed = true;
        }
        if (!r.get("nickname").isEmpty()) {
            a.nickname = r.get("nickname");
            changed = true;
        }
        if (!changed) {
            throw error("没有要修改的内容");
        }
        return true;
    }

    private Object uploadAvatar(Request r) throws ApiError {
        Account a = requireAccount(r);
        String data = r.require("data", "图片数据").replaceFirst("^data:[^,]*,", "");
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw error("图片数据有误");
        }
        if (image.length == 0) {
            throw error("图片数据有误");
        }
        String type = contentType(image, "");
        String ext = type.equals("image/png") ? "png" : type.equals("image/gif") ? "gif" : "jpg";
        String name = "avatar/" + a.uid + "_" + (nextFile++) + "." + ext;
        files.put(name, image);
        a.avatar = "/files/" + name;
        return map("url", r.abs(a.avatar));
    }

    private Object saveExtend(Request r) throws ApiError {
        Account a = requireAccount(r);
        if (!r.get("key").isEmpty()) {
            putExtend(a, r.get("title"), r.get("key"), r.get("value"));
        }
        for (int i = 0; r.params.containsKey("title[" + i + "][key]"); i++) {
            putExtend(a, r.get("title[" + i + "][title]"), r.get("title[" + i + "][key]"), r.get("title[" + i + "][value]"));
        }
        return true;
    }

    private static void putExtend(Account a, String title, String key, String value) throws ApiError {
        if (!key.matches("[A-Za-z_]+")) {
            throw error("key只能由字母和下划线组成");
        }
        a.extend.put(key, map("title", title.isEmpty() ? key : title, "key", key, "value", value));
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ================================================================ B. content

    private void initContent() {
        block("116", new String[][]{
                {"八字精批", "一生命运详批"}, {"婚姻分析", "正缘何时到来"}, {"财运分析", "财富格局与时机"},
                {"事业运势", "适合的行业方向"}, {"健康运势", "五行与体质"}, {"流年运程", "今年的起伏"},
                {"姓名测试", "名字的五格数理"}, {"生肖运势", "十二生肖详解"}});
        block("118", new String[][]{{"感情困惑", "他心里有我吗"}, {"复合机会", "还能走到一起吗"},
                {"桃花何时来", "单身何时结束"}, {"婚后生活", "婚姻是否美满"}, {"夫妻缘分", "缘分深浅"}, {"前世今生", "情缘由来"}});
        block("117", new String[][]{{"换工作好吗", "跳槽时机"}, {"适合创业吗", "创业运势"}, {"升职加薪", "今年能否晋升"},
                {"考试运", "考试能否顺利"}, {"贵人运", "谁是你的贵人"}, {"投资方向", "适合的理财方式"}});
        block("119", new String[][]{{"起名建议", "宝宝取名"}, {"搬家吉日", "择日参考"}, {"本命佛", "守护神"},
                {"幸运颜色", "开运色彩"}, {"风水布局", "家居风水"}, {"性格解析", "认识真实的自己"}});
        block("103", new String[][]{{"新年运势", "新年大运早知道"}, {"八字合婚", "测测你们的缘分"}, {"每日一签", "今日宜忌"}});
        block("104", new String[][]{{"八字", "八字排盘"}, {"合婚", "姻缘配对"}, {"姓名", "姓名测试"}, {"解梦", "周公解梦"}});
        block("105", new String[][]{{"你的正缘在哪里", "从八字看姻缘方位"}, {"今年财运如何", "流年财运分析"},
                {"适合什么工作", "从五行看职业"}, {"性格优缺点", "日主性格分析"}, {"健康提醒", "五行与健康"}, {"贵人方位", "谁能帮到你"}});
        block("106", new String[][]{{"未来一年", "流年运势"}, {"未来十年", "大运走势"}, {"未来感情", "感情走向"}, {"未来事业", "事业走向"}});

        List<Map<String, Object>> payTypes = new ArrayList<>();
        payTypes.add(map("title", "微信支付", "image", "/img/pay_wxpay.png", "paytype", "wxpay", "isshow", "1", "versioncode", "1"));
        payTypes.add(map("title", "支付宝", "image", "/img/pay_alipay.png", "paytype", "alipay", "isshow", "1", "versioncode", "1"));
        blocks.put("108", payTypes);
    }

    private void block(String bid, String[][] titles) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            int n = i + 1;
            items.add(map("title", titles[i][0], "subtitle", titles[i][1],
                    "image", "/img/" + bid + "_" + n + ".png",
                    "url", "/page/item.html?bid=" + bid + "&id=" + n,
                    "test", String.valueOf(1000 + Readings.hash(9000, bid, n)),
                    "good", (90 + Readings.hash(10, bid, n, "good")) + "%"));
        }
        blocks.put(bid, items);
    }

    private Object datablock(Request r) throws ApiError {
        String[] bids = r.require("bid", "bid").split(",");
        String[] limits = r.get("limit").split(",");
        if (bids.length == 1) {
            return blockItems(bids[0].trim(), limits.length > 0 ? parseInt(limits[0], 0) : 0, r);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < bids.length; i++) {
            out.put(bids[i].trim(), blockItems(bids[i].trim(), i < limits.length ? parseInt(limits[i], 0) : 0, r));
        }
        return out;
    }

    /** Items of one block (109 = version records), at most limit (0 = all), URLs made absolute. */
    private List<Map<String, Object>> blockItems(String bid, int limit, Request r) {
        List<Map<String, Object>> source = "109".equals(bid) ? versionRecords : blocks.getOrDefault(bid, Collections.<Map<String, Object>>emptyList());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : source) {
            if (limit > 0 && out.size() >= limit) {
                break;
            }
            Map<String, Object> copy = new LinkedHashMap<>(item);
            for (String key : new String[]{"image", "url"}) {
                if (copy.get(key) instanceof String) {
                    copy.put(key, r.abs((String) copy.get(key)));
                }
            }
            out.add(copy);
        }
        return out;
    }

    // ================================================================ C. orders

    private Object createOrder(Request r) throws ApiError {
        String letter = r.require("letter", "测算项目");
        if (!APP_LETTER.equals(letter)) {
            throw error("未知的测算项目");
        }
        String username = r.require("username", "姓名");
        LocalDate birthday;
        try {
            birthday = LocalDate.parse(r.require("birthday", "出生日期"), DateTimeFormatter.ISO_LOCAL_DATE);
        } catch (DateTimeParseException e) {
            throw error("出生日期格式有误");
        }
        int hour = parseInt(r.get("hour"), -1);
        if (hour < 0 || hour > 23) {
            throw error("出生时辰有误");
        }
        int gender = parseInt(r.require("gender", "性别"), -1);
        if (gender < 0) {
            throw error("性别参数有误");
        }
        long birthSeconds = birthday.atTime(hour, 0).atZone(Readings.ZONE).toEpochSecond();
        Account owner = optionalAccount(r);
        long seq = nextOrder++;
        String sn = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(java.time.LocalDateTime.now(Readings.ZONE))
                + String.format("%04d", seq);
        Map<String, Object> o = new ConcurrentHashMap<>();
        o.put("order_sn", sn);
        o.put("seq", seq);
        o.put("relation", String.valueOf(100000 + seq));
        o.put("letter", letter);
        o.put("servers_id", 1);
        o.put("order_title", "八字精批-" + username);
        o.put("business_types", 1);
        o.put("money", ORDER_MONEY);
        o.put("username", username);
        o.put("gender", gender);
        o.put("birthday", birthSeconds);
        o.put("hour", hour);
        o.put("platform", r.get("platform"));
        if (!r.get("spread").isEmpty()) {
            o.put("spread", r.get("spread"));
        }
        o.put("uid", owner == null ? 0 : owner.uid);
        o.put("status", 0);
        o.put("create_time", Instant.now().getEpochSecond());
        orders.put(sn, o);
        return map("order_sn", sn, "order_title", o.get("order_title"), "business_types", o.get("business_types"),
                "money", o.get("money"), "relation", o.get("relation"),
                "order_info", map("username", username, "gender", gender, "birthday", birthSeconds));
    }

    private Map<String, Object> requireOrder(Request r) throws ApiError {
        String sn = r.get("sn");
        if (sn.isEmpty() || "null".equals(sn)) {
            throw error("订单号不能为空");
        }
        Map<String, Object> o = orders.get(sn);
        if (o == null) {
            throw error("订单不存在");
        }
        return o;
    }

    /** The order's status as an int (tests may store it as any number or text). */
    private static int statusOf(Map<String, Object> o) {
        return parseInt(String.valueOf(o.get("status")), 0);
    }

    private Object launchPay(Request r) throws ApiError {
        String payment = r.require("payment", "支付方式");
        boolean known = blocks.get("108").stream().anyMatch(p -> payment.equals(p.get("paytype")) && "1".equals(p.get("isshow")));
        if (!known) {
            throw error("不支持的支付方式");
        }
        String relation = r.require("relation", "relation");
        Map<String, Object> o = orders.values().stream().filter(x -> relation.equals(x.get("relation"))).findFirst().orElse(null);
        if (o == null) {
            throw error("订单不存在");
        }
        if (statusOf(o) == 1) {
            throw error("订单已支付");
        }
        String sn = (String) o.get("order_sn");
        long now = Instant.now().getEpochSecond();
        if ("wxpay".equals(payment)) {
            String nonce = md5((sn + now).getBytes(StandardCharsets.UTF_8)).substring(0, 16);
            Map<String, Object> req = map("appid", "wx_stand_in", "partnerid", "1900000000", "prepayid", "wx_prepay_" + sn,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", now);
            // The sign here is the upper-case MD5 of this map as JSON, with no merchant key.
            // WeChat Pay instead signs the sorted key=value pairs joined with & plus the merchant
            // key, so the real WeChat SDK would reject this request.
            req.put("sign", md5(gson.toJson(req).getBytes(StandardCharsets.UTF_8)).toUpperCase());
            return req;
        }
        String biz = gson.toJson(map("out_trade_no", sn, "total_amount", String.valueOf(o.get("money")), "subject", o.get("order_title")));
        String order = "app_id=stand_in&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + now
                + "&biz_content=" + encode(biz);
        // The order string is signed with a plain MD5 and carries no sign_type. Alipay's app pay
        // expects an RSA or RSA2 signature that the SDK verifies, so the real Alipay client would
        // not accept this string.
        return order + "&sign=" + md5(order.getBytes(StandardCharsets.UTF_8));
    }

    private Object myOrders(Request r) throws ApiError {
        Account a = requireAccount(r);
        int limit = Math.max(1, parseInt(r.get("limit"), 10));
        int page = Math.max(1, parseInt(r.get("page"), 1));
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : orders.values()) {
            if (Integer.valueOf(a.uid).equals(o.get("uid"))) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparingLong((Map<String, Object> o) -> ((Number) o.get("seq")).longValue()).reversed());
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) {
            Map<String, Object> o = mine.get(i);
            list.add(map("order_sn", o.get("order_sn"), "username", o.get("username"), "gender", o.get("gender"),
                    "birthday", o.get("birthday"), "status", statusOf(o), "money", o.get("money"),
                    "servers_id", o.get("servers_id")));
        }
        return map("list", list);
    }

    // ================================================================ pages and files

    private void page(Request r) throws IOException {
        String name = r.path.substring("page/".length());
        String html;
        if ("bridge.html".equals(name)) {
            html = bridgePage(r);
        } else if ("item.html".equals(name)) {
            List<Map<String, Object>> items = blocks.getOrDefault(r.get("bid"), Collections.<Map<String, Object>>emptyList());
            int id = parseInt(r.get("id"), 0);
            Map<String, Object> item = id >= 1 && id <= items.size() ? items.get(id - 1) : null;
            html = item == null ? null : simplePage((String) item.get("title"), (String) item.get("subtitle"));
        } else if ((APP_LETTER + ".html").equals(name)) {
            html = simplePage((String) servers.get(1).get("name"), "订单 " + r.get("order_sn"));
        } else {
            html = null;
        }
        if (html == null) {
            send(r.exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(r.exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String simplePage(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body><h2>" + escape(title) + "</h2><p>" + escape(text)
                + "</p><p><small>stand-in page</small></p></body></html>";
    }

    /** A plain page with one button per JS-bridge handler of the web view. */
    private static String bridgePage(Request r) {
        String token = r.exchange.getRequestHeaders().getFirst("access-token");
        String[][] buttons = {
                {"isLogin", "null"},
                {"getCurrentAccessToken", "null"},
                {"getCurrentUserInfo", "null"},
                {"syncLogout", "null"},
                {"showMsg", "{content:'来自网页的提示'}"},
                {"showConfirm", "{content:'确定吗？',showCancel:true,cancelText:'取消',confirmText:'确定'}"},
                {"showLoading", "{content:'加载中',mask:true}"},
                {"hideLoading", "null"},
                {"navigateTo", "{page:'login',close:false}"},
                {"navigateBack", "null"}};
        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">")
                .append("<title>JS bridge test</title></head><body><h3>JS bridge test (stand-in page)</h3>")
                .append("<p>access-token header: <span id=\"token\">")
                .append(token == null ? "(none)" : escape(token.isEmpty() ? "(empty)" : token))
                .append("</span></p>");
        for (String[] button : buttons) {
            b.append("<p><button id=\"").append(button[0]).append("\" onclick=\"call('").append(button[0]).append("', ")
                    .append(button[1]).append(")\">").append(button[0]).append("</button></p>");
        }
        b.append("<pre id=\"log\"></pre><script>\n")
                .append("function log(s){var e=document.getElementById('log');e.textContent=s+'\\n'+e.textContent;}\n")
                .append("function call(name,data){\n")
                .append("  if(!window.WebViewJavascriptBridge){log('WebViewJavascriptBridge not ready');return;}\n")
                .append("  window.WebViewJavascriptBridge.callHandler(name,data==null?null:JSON.stringify(data),")
                .append("function(resp){log(name+' -> '+resp);});\n")
                .append("}\n")
                .append("document.addEventListener('WebViewJavascriptBridgeReady',function(){log('bridge ready');},false);\n")
                .append("</script></body></html>");
        return b.toString();
    }

    private static String contentType(byte[] data, String path) {
        if (data.length > 8 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "image/png";
        } else if (data.length > 3 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xD8) {
            return "image/jpeg";
        } else if (data.length > 6 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            return "image/gif";
        } else if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    /** A 64x64 PNG of one colour derived from the path, so every image URL shows something. */
    private static byte[] png(String path) {
        int rgb = path.hashCode() & 0xffffff;
        int size = 64;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < size; y++) {
                    z.write(0);
                    for (int x = 0; x < size; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            pngChunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
            pngChunk(out, "IDAT", raw.toByteArray());
            pngChunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** The update package this server offers: a small zip with fixed content, so its MD5 is stable. */
    private static byte[] buildApk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                ZipEntry entry = new ZipEntry("assets/stand-in.txt");
                entry.setTime(946684800000L);
                zip.putNextEntry(entry);
                zip.write("stand-in update package of the test server\n".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
