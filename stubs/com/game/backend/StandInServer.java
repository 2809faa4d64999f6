/*
 * Stand-in for the game's backend server, which is not rebuilt here. It runs in-process on
 * 127.0.0.1 on a free port, reads and writes the SDK's wire format with the SDK's own Encrypt and
 * key, and keeps its state in memory: accounts, sessions, SMS and image codes (readable by whoever
 * plays the user), real names, roles, orders, coupons. Payment is billing: an order stays unpaid
 * unless a test's own call to markPaid says otherwise.
 */
package com.game.backend;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.DesDeclaration;
import com.game.sdk.utils.Constants;
import com.game.sdk.utils.Encrypt;
import com.iqiyi.qilin.trans.common.StaticConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StandInServer {

    /** One request as the server read it: path, HUOSHUID cookie and decoded fields. */
    public static class Request {
        public final String path;
        public final String cookie;
        public final JSONObject fields;

        Request(String path, String cookie, JSONObject fields) {
            this.path = path;
            this.cookie = cookie;
            this.fields = fields;
        }
    }

    public static class Account {
        public final String memId;
        public String username;
        public String password;
        public String phone = "";
        public String realName = "";
        public String idCard = "";
        public final List<JSONObject> roles = Collections.synchronizedList(new ArrayList<>());

        Account(String memId, String username, String password) {
            this.memId = memId;
            this.username = username;
            this.password = password;
        }
    }

    public static class Order {
        public final String orderId;
        public final String memId;
        public final JSONObject fields;
        /** what is left to pay after the coupon, set by pay.php */
        public float payable;
        public boolean paid;

        Order(String orderId, String memId, JSONObject fields) {
            this.orderId = orderId;
            this.memId = memId;
            this.fields = fields;
        }
    }

    /** One HTTP/1.1 exchange on a connection that closes after the answer. */
    static class HttpExchange {
        final String method;
        final URI uri;
        final Map<String, String> headers = new HashMap<>();
        final byte[] body;
        final List<String> responseHeaders = new ArrayList<>();

        HttpExchange(InputStream in) throws IOException {
            String[] requestLine = readLine(in).split(" ");
            method = requestLine[0];
            uri = URI.create(requestLine[1]);
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
                if (c != '\r') {
                    line.write(c);
                }
            }
            return line.toString(StandardCharsets.UTF_8);
        }

        void send(OutputStream out, int status, byte[] payload) throws IOException {
            StringBuilder head = new StringBuilder("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n");
            for (String h : responseHeaders) {
                head.append(h).append("\r\n");
            }
            head.append("Content-Length: ").append(payload.length).append("\r\nConnection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.write(payload);
            out.flush();
        }
    }

    private final ServerSocket socket;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    /** Every request, in arrival order. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** mem_id → user_token of the live session. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** phone → the last SMS code sent to it. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** image-code session (its HUOSHUID) → the code the image shows. */
    public final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    /** Image codes checked right and not yet used by a registration (checkVerify goes under the image's own cookie). */
    private final AtomicInteger imageVerified = new AtomicInteger();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** A test's own hook, called when an order is created (for example to mark it paid). */
    public java.util.function.Consumer<Order> onOrderCreated = order -> { };
    /** A test's own hook, called with each request's path before it is answered (for example to hold an answer back). */
    public java.util.function.Consumer<String> onRequest = path -> { };
    /** mem_id → the user's coupons (CardBean JSON). */
    public final Map<String, JSONArray> coupons = new ConcurrentHashMap<>();
    public final List<JSONObject> adLogs = Collections.synchronizedList(new ArrayList<>());
    public final List<String> clientLogs = Collections.synchronizedList(new ArrayList<>());
    public final List<String> readNotices = Collections.synchronizedList(new ArrayList<>());
    /** conversion events uploaded by the bundled iQiyi package, decrypted */
    public final List<JSONObject> qilinEvents = Collections.synchronizedList(new ArrayList<>());
    public final List<String> qilinPingbacks = Collections.synchronizedList(new ArrayList<>());

    /** data of /sdk/init.php; a test may change it. */
    public JSONObject initData = new JSONObject();
    /** version_check sent by init.php and heartbeat.php; empty means no update. */
    public JSONObject versionCheck = new JSONObject();
    /** data of /sdk/info.php (float type, balances, pay ways, ad config, ...). */
    public JSONObject info = new JSONObject();
    /** The announcement; null when there is none. */
    public JSONObject notice;
    /** The user centre's bottom tabs. */
    public JSONArray menu = new JSONArray();

    public StandInServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        try {
            initData.put("heartbeat_cycle", 60);
            initData.put("static_url", baseUrl() + "/static/");
            info.put("float_icon_type", "default");
            menu.put(new JSONObject().put("title", "账号").put("url", "public/dist/index.html#/mine"))
                    .put(new JSONObject().put("title", "福利").put("url", "public/dist/index.html#/welfare"));
            info.put("ptb_remain", "0");
            info.put("payway20190507", new JSONObject().put("and", new JSONObject()
                    .put("a", new JSONObject().put("type", "alipay_app").put("id", 3))
                    .put("b", new JSONObject().put("type", "wx_app").put("id", 5))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a server and points the SDK's public settings at it. */
    public static StandInServer start() throws IOException {
        System.loadLibrary("duojiao_sdk");
        if (YTAppService.keyChars == null) {
            YTAppService.keyChars = new DesDeclaration().getK();
        }
        StandInServer server = new StandInServer();
        server.workers.execute(server::acceptLoop);
        Constants.HTTP = "http://";
        Constants.HOST = "127.0.0.1:" + server.port();
        Constants.URL_BASE_PUBLIC = Constants.HTTP + Constants.HOST;
        Constants.BASEHOST = Constants.URL_BASE_PUBLIC + "/rewrite/";
        StaticConstants.ENGINE_SERVER_DOMAIN = server.baseUrl() + "/qilin/trans";
        StaticConstants.PINGBACK_SERVER_DOMAIN = server.baseUrl() + "/qilin/pingback";
        StaticConstants.LOG_UPLOAD_SERVER_DOMAIN = server.baseUrl() + "/qilin/log";
        return server;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        workers.shutdownNow();
    }

    public int port() {
        return socket.getLocalPort();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                workers.execute(() -> serve(connection));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket connection) {
        try (Socket c = connection) {
            HttpExchange ex = new HttpExchange(c.getInputStream());
            handle(ex, c.getOutputStream());
        } catch (Exception e) {
            // a broken connection ends only that exchange
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Creates an account as an earlier registration would have. */
    public Account addAccount(String username, String password, String phone) {
        Account account = new Account(String.valueOf(nextId++), username, password);
        account.phone = phone;
        accounts.put(account.memId, account);
        return account;
    }

    public Account account(String username) {
        for (Account a : accounts.values()) {
            if (a.username.equals(username)) {
                return a;
            }
        }
        return null;
    }

    private Account accountByPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!phone.isEmpty() && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** The payment channel's word that the order was paid: only a test calls this. */
    public void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    public Request last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.startsWith(path)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- wire

    private static boolean isJson(String path) {
        return path.startsWith("/sdk/");
    }

    private static boolean isPlain(String path) {
        return path.contains("noencrypt=1");
    }

    private void handle(HttpExchange ex, OutputStream out) throws IOException {
        String path = ex.uri.getRawPath();
        String query = ex.uri.getRawQuery();
        String fullPath = query == null ? path : path + "?" + query;
        String cookie = "";
        String cookieHeader = ex.headers.get("cookie");
        if (cookieHeader != null && cookieHeader.contains("HUOSHUID=")) {
            cookie = cookieHeader.substring(cookieHeader.indexOf("HUOSHUID=") + 9).split(";")[0];
        }
        byte[] body = ex.body;
        try {
            JSONObject fields;
            if (isJson(path)) {
                String json = body.length == 0 ? "{}" : isPlain(fullPath) ? new String(body, StandardCharsets.UTF_8)
                        : Encrypt.readNetStream(new ByteArrayInputStream(body), true, true);
                fields = new JSONObject(json);
                String xx = fields.optString("xx");
                fields.put("xx", xx.startsWith("{") ? new JSONObject(xx) : new JSONObject());
            } else {
                fields = parseForm("GET".equals(ex.method) ? query : new String(body, StandardCharsets.UTF_8));
            }
            requests.add(new Request(fullPath, cookie, fields));
            onRequest.accept(path);
            if (path.equals("/index.php/Web/Register/verify")) {
                ex.send(out, 200, image(ex));
                return;
            }
            if (path.equals("/static/captcha/index.html")) {
                ex.responseHeaders.add("Content-Type: text/html; charset=utf-8");
                ex.send(out, 200, CAPTCHA_PAGE.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject answer = answer(ex, path, cookie, fields);
            byte[] payload;
            if (answer.has("raw")) {
                payload = answer.getString("raw").getBytes(StandardCharsets.UTF_8);
            } else if (isJson(path) && !isPlain(fullPath)) {
                payload = Encrypt.computeData(answer.toString(), true, true);
            } else {
                payload = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
            ex.send(out, 200, payload);
        } catch (Exception e) {
            ex.send(out, 500, new byte[0]);
        }
    }

    /**
     * The register page that register_webview shows with pic_captcha_vendor 2. It calls the SDK's bridge,
     * window.register: fastRegister(body, flag) with body {"account", "password"}; getMsgCode(phone, captcha,
     * registerFlag); phoneRegister(phone, password, code); goBack(); codeError(message).
     */
    private static final String CAPTCHA_PAGE = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><title>注册</title></head><body>
            <p>账号 <input id="account"> 密码 <input id="password" type="password">
            <button onclick="fast()">注册</button></p>
            <p>手机号 <input id="phone"> <button onclick="code()">获取验证码</button>
            验证码 <input id="code"> 密码 <input id="phonePassword" type="password">
            <button onclick="phone()">手机注册</button></p>
            <button onclick="window.register.goBack()">返回</button>
            <script>
            function v(id) { return document.getElementById(id).value; }
            function fast() {
                window.register.fastRegister(JSON.stringify({account: v('account'), password: v('password')}), '1');
            }
            function code() {
                if (v('phone').length != 11) { window.register.codeError('请输入正确的手机号'); return; }
                window.register.getMsgCode(v('phone'), '', 'register');
            }
            function phone() { window.register.phoneRegister(v('phone'), v('phonePassword'), v('code')); }
            </script></body></html>
            """;

    private static JSONObject parseForm(String form) throws JSONException {
        JSONObject fields = new JSONObject();
        if (form != null) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }

    private static JSONObject result(int code, String msg, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? "" : data);
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private JSONObject loginData(Account account, boolean isRegister) throws JSONException {
        String token = newToken();
        sessions.put(account.memId, token);
        return new JSONObject().put("a", account.memId).put("b", token).put("c", account.password)
                .put("mobile", account.phone).put("is_register", isRegister ? 1 : 0);
    }

    /** The session named by mem_id and token, or null when it is not live. */
    private Account session(String memId, String token) {
        String live = sessions.get(memId);
        return live != null && live.equals(token) ? accounts.get(memId) : null;
    }

    private boolean smsOk(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    // ---------------------------------------------------------------- endpoints

    private JSONObject answer(HttpExchange ex, String path, String cookie, JSONObject f) throws Exception {
        JSONObject xx = f.optJSONObject("xx");
        switch (path) {
            case "/sdk/init.php": {
                String sid = newToken();
                ex.responseHeaders.add("Set-Cookie: HUOSHUID=" + sid + "; path=/");
                JSONObject data = new JSONObject(initData.toString());
                if (versionCheck.length() > 0) {
                    data.put("version_check", versionCheck);
                }
                return result(1, "初始化成功", data);
            }
            case "/sdk/heartbeat.php":
                return result(1, "ok", new JSONObject().put("version_check", versionCheck));
            case "/sdk/login.php": {
                Account a = account(f.optString("b"));
                if (a == null) {
                    a = accountByPhone(f.optString("b"));
                }
                if (a == null || !a.password.equals(f.optString("h"))) {
                    return result(0, "账号或密码错误", "");
                }
                return result(1, "登录成功", loginData(a, false));
            }
            case "/sdk/loginMobile.php":
                return phoneLogin(f.optString("s"), smsOk(f.optString("s"), f.optString("r")));
            case "/sdk/loginMobileOneClick.php": {
                String token = xx.optString("token");
                boolean ok = token.startsWith("onekey-") && token.length() > 7;
                return phoneLogin(ok ? token.substring(7) : "", ok);
            }
            case "/sdk/logout.php":
                if (session(f.optString("v"), f.optString("z")) == null) {
                    return result(-240, "登录已过期，请重新登录", "");
                }
                sessions.remove(f.optString("v"));
                return result(1, "已退出", "");
            case "/sdk/registerOne.php":
                return result(1, "ok", new JSONObject().put("a", "gm" + digits(8)).put("b", newToken().substring(0, 8)));
            case "/sdk/registerNew.php": {
                // With the web vendor (2) the captcha is the page's; the image code is the native panel's.
                if (initData.optInt("open_pic_captcha") == 1 && initData.optInt("pic_captcha_vendor") != 2 && imageVerified.getAndUpdate(n -> Math.max(0, n - 1)) == 0) {
                    return result(9001, "请输入图形验证码", "");
                }
                String username = f.optString("b");
                if (username.isEmpty() || account(username) != null) {
                    return result(0, "账号已存在", "");
                }
                return result(1, "注册成功", loginData(addAccount(username, f.optString("h"), ""), true));
            }
            case "/sdk/registerMobile.php": {
                String phone = f.optString("s");
                if (!smsOk(phone, f.optString("r"))) {
                    return result(0, "验证码错误", "");
                }
                if (accountByPhone(phone) != null) {
                    return result(0, "手机号已注册", "");
                }
                smsCodes.remove(phone);
                return result(1, "注册成功", loginData(addAccount(phone, f.optString("h"), phone), true));
            }
            case "/index.php/Web/Api/sendSmsCode": {
                String phone = f.optString("mobile");
                if (phone.length() != 11) {
                    return result(9001, "手机号码格式错误", "");
                }
                if ("register".equals(f.optString("type")) && accountByPhone(phone) != null) {
                    return result(9001, "手机号已注册", "");
                }
                smsCodes.put(phone, digits(6));
                return result(1, "发送成功", "");
            }
            case "/index.php/Web/Api/resetPwdByMobile": {
                String phone = f.optString("mobile");
                Account a = accountByPhone(phone);
                if (a == null || !smsOk(phone, f.optString("code"))) {
                    return result(0, "验证码错误", "");
                }
                smsCodes.remove(phone);
                a.password = f.optString("password");
                sessions.remove(a.memId);
                return result(1, "密码已重置", "");
            }
            case "/index.php/Web/Api/checkVerify": {
                String code = imageCodes.get(cookie);
                if (code == null || !code.equalsIgnoreCase(f.optString("verify"))) {
                    return result(9001, "图形验证码错误", "");
                }
                imageCodes.remove(cookie);
                imageVerified.incrementAndGet();
                return result(1, "ok", "");
            }
            case "/sdk/addclientlog.php":
                clientLogs.add(xx.optString("log"));
                return new JSONObject().put("raw", "ok");
            case "/qilin/trans": {
                // the event is AES-encrypted under the first 16 of the last 20 characters of rid
                String rid = f.optString("rid");
                javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                        rid.substring(rid.length() - 20, rid.length() - 4).getBytes(StandardCharsets.UTF_8), "AES"));
                qilinEvents.add(new JSONObject(new String(cipher.doFinal(
                        java.util.Base64.getUrlDecoder().decode(f.optString("e"))), StandardCharsets.UTF_8)));
                return new JSONObject().put("raw", new JSONObject().put("status", "200").put("message", "success").toString());
            }
            case "/qilin/pingback":
                qilinPingbacks.add(new String(ex.body, StandardCharsets.UTF_8));
                return new JSONObject().put("raw", "ok");
            case "/qilin/log":
                return new JSONObject().put("raw", "ok");
            case "/pay/alipay":
            case "/pay/weixin":
                // the payment channel's page: it takes no money here
                return new JSONObject().put("raw", "未支付");
            case "/sdk/adCallbackLog.php":
                adLogs.add(xx);
                return result(1, "日志已记录", "");
            default:
                return sessionAnswer(path, f, xx);
        }
    }

    private JSONObject phoneLogin(String phone, boolean ok) throws JSONException {
        if (!ok) {
            return result(0, "验证码错误", "");
        }
        smsCodes.remove(phone);
        Account a = accountByPhone(phone);
        boolean isNew = a == null;
        if (isNew) {
            a = addAccount(phone, newToken().substring(0, 8), phone);
        }
        return result(1, "登录成功", loginData(a, isNew));
    }

    /** Endpoints of a user: a request naming a session that is not live gets −240. */
    private JSONObject sessionAnswer(String path, JSONObject f, JSONObject xx) throws JSONException {
        boolean form = !isJson(path);
        String memId = form ? f.optString("mem_id") : f.optString("v");
        Account a = session(memId, form ? f.optString("user_token") : f.optString("z"));
        if (a == null && !memId.isEmpty()) {
            return result(-240, "登录已过期，请重新登录", "");
        }
        if (path.equals("/sdk/info.php")) {
            return result(1, "ok", info);
        }
        if (a == null) {
            return result(0, "请先登录", "");
        }
        switch (path) {
            case "/index.php/Web/Api/getUserInfo":
                return result(1, "ok", new JSONObject().put("id", a.memId).put("username", a.username)
                        .put("mobile", a.phone).put("realname", a.realName).put("idcard", a.idCard)
                        .put("remain", info.optString("ptb_remain", "0"))
                        .put("identity_switch", initData.optInt("identity_switch"))
                        .put("identity_switch_cp_control", initData.optBoolean("identity_switch_cp_control")));
            case "/sdk/game/announcement.php":
                return notice == null ? result(0, "暂无公告", "") : result(1, "ok", notice);
            case "/index.php/Api/Announce/markRead":
                readNotices.add(f.optString("id"));
                return result(1, "ok", "");
            case "/float.php/Api/Index":
                return result(1, "ok", new JSONObject().put("menu", menu));
            case "/sdk/user/addUserRole.php": {
                JSONObject role = new JSONObject(xx.toString()).put("id", String.valueOf(nextId++));
                a.roles.add(role);
                return result(1, "ok", new JSONObject().put("id", role.getString("id")));
            }
            case "/sdk/user/identity.php": {
                String idCard = xx.optString("idcard");
                if (xx.optString("realname").isEmpty() || !validIdCard(idCard)) {
                    return result(0, "身份证号码不正确", "");
                }
                a.realName = xx.optString("realname");
                a.idCard = idCard;
                return result(1, "认证成功", new JSONObject().put("realname", a.realName).put("idcard", idCard));
            }
            case "/sdk/coupon/get_coupon_mem.php": {
                JSONArray mine = coupons.get(a.memId);
                return result(1, "ok", mine == null ? new JSONArray() : mine);
            }
            case "/sdk/order/game/create.php":
            case "/sdk/order/rechargeptb/create.php": {
                Order order = new Order("O" + (nextId++), a.memId, f);
                orders.put(order.orderId, order);
                onOrderCreated.accept(order);
                return result(1, "ok", new JSONObject().put("order_id", order.orderId));
            }
            case "/sdk/order/game/pay.php":
            case "/sdk/order/rechargeptb/pay.php":
                return pay(a, f, xx);
            case "/sdk/order/query_status.php": {
                Order order = orders.get(xx.optString("order_id"));
                boolean paid = order != null && order.paid;
                return result(paid ? 1 : 0, paid ? "支付成功" : "未支付", new JSONObject().put("paid", paid));
            }
            default:
                return result(404, "unknown " + path, "");
        }
    }

    /** Applies the coupon named by the pay token; an order the coupon covers is paid at once. */
    private JSONObject pay(Account a, JSONObject f, JSONObject xx) throws JSONException {
        Order order = orders.get(xx.optString("order_id"));
        // a game order is the user's latest one created under the same CP order id
        for (Order o : orders.values()) {
            if (!xx.has("order_id") && o.memId.equals(a.memId)
                    && o.fields.getJSONObject("xx").optString("cp_order_id").equals(xx.optString("cp_order_id"))
                    && (order == null || Integer.parseInt(o.orderId.substring(1)) > Integer.parseInt(order.orderId.substring(1)))) {
                order = o;
            }
        }
        if (order == null) {
            return result(0, "订单不存在", "");
        }
        float amount = Float.parseFloat(order.fields.optString("o", "0"));
        JSONObject card = new JSONObject(new String(java.util.Base64.getUrlDecoder().decode(f.optString("ai")), StandardCharsets.UTF_8));
        JSONArray mine = coupons.get(a.memId);
        for (int i = 0; mine != null && i < mine.length(); i++) {
            JSONObject coupon = mine.getJSONObject(i);
            if (coupon.optString("id").equals(card.optString("id")) && !"1".equals(coupon.optString("is_used"))) {
                coupon.put("is_used", "1");
                amount = Math.max(0, amount - (float) coupon.optDouble("money"));
            }
        }
        order.payable = amount;
        order.paid = order.paid || amount == 0;
        String payWay = xx.optString("pay_way");
        return result(1, order.paid ? "支付成功" : "ok", new JSONObject().put("order_id", order.orderId).put("amount", amount)
                .put("pay_url", baseUrl() + "/pay/" + payWay + "?order=" + order.orderId));
    }

    /** 18 characters with the GB 11643 check digit. */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    // ---------------------------------------------------------------- image code

    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    /** A new image-code session: the code is drawn as seven-segment digits. */
    private byte[] image(HttpExchange ex) throws IOException {
        String sid = newToken();
        String code = digits(4);
        imageCodes.put(sid, code);
        BufferedImage img = new BufferedImage(88, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 88, 32);
        g.setColor(new Color(0x33, 0x33, 0x33));
        for (int i = 0; i < code.length(); i++) {
            int s = SEGMENTS[code.charAt(i) - '0'];
            int x = 6 + i * 21;
            int[][] r = {{x + 2, 3, 10, 2}, {x + 12, 5, 2, 10}, {x + 12, 17, 2, 10}, {x + 2, 27, 10, 2},
                    {x, 17, 2, 10}, {x, 5, 2, 10}, {x + 2, 15, 10, 2}};
            for (int k = 0; k < 7; k++) {
                if ((s & (1 << k)) != 0) {
                    g.fillRect(r[k][0], r[k][1], r[k][2], r[k][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ex.responseHeaders.add("Set-Cookie: HUOSHUID=" + sid + "; path=/");
        ex.responseHeaders.add("Content-Type: image/png");
        return png.toByteArray();
    }
}
