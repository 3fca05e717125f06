/*
 * SdkServer replaces the SDK's HTTP server for the tests and the example (the real one can't be
 * had). It is a small working server on the JDK's com.sun.net.httpserver that keeps everything in
 * memory: accounts and passwords, sessions and tokens, the history accounts of each device, guest
 * accounts, email binding and reset codes (printed on stdout, as a mail would carry them), gifts
 * whose codes go out once, messages with read flags, role data, orders and their pay check.
 * Its seed data (app keys, gifts, messages, contacts) is seed.json beside this file. Requests are
 * form POSTs (or GET queries); replies are JSON with ret 1 on success, else ret 0, error and msg.
 */
package com.solsavio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class SdkServer {

    private static final String SEED = "stubs/com/solsavio/server/seed.json";
    private static final String ACCOUNT = "[0-9A-Za-z_@.]{6,25}";
    private static final String PASSWORD = "[0-9A-Za-z_]{6,25}";

    static class User {
        int id;
        int type; // 1 account, 2 Facebook, 3 Google, 4 guest
        String name;
        String password;
        String email = "";
    }

    static class Reset {
        String account;
        String code;
        boolean checked;
    }

    static class Gift {
        JSONObject info;
        List<String> pool = new LinkedList<String>();
        Map<Integer, String> taken = new HashMap<Integer, String>();
    }

    static class Order {
        int userId;
        boolean paid;
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final JSONObject seed;
    private final String payKey;
    private final Map<String, String> appKeys = new HashMap<String, String>();
    private final Map<String, String> privateKeys = new HashMap<String, String>();
    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, User> openids = new HashMap<String, User>();
    private final Map<String, User> sessions = new HashMap<String, User>();
    private final Map<String, Reset> resets = new HashMap<String, Reset>();
    private final Map<String, String> mailed = new HashMap<String, String>();
    private final Map<String, String> phoneCodes = new HashMap<String, String>();
    private final Map<String, List<String>> history = new HashMap<String, List<String>>();
    private final List<Gift> gifts = new ArrayList<Gift>();
    private final Set<String> read = new HashSet<String>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final List<Map<String, String>> roles = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
    private int nextUserId = 100001;
    private int nextOrder = 1;
    private int updateState;
    private String updateUrl = "";
    private String loginType = "1";
    private int floatState;
    private String h5Status = "0";
    private String payUrl = "";
    private int channelPayResult = 1;

    /** Starts a server on the loopback address; port 0 takes a free port. */
    public static SdkServer start(int port) throws IOException {
        SdkServer server = new SdkServer(port);
        server.http.start();
        return server;
    }

    private SdkServer(int port) throws IOException {
        try {
            seed = loadSeed();
            JSONObject apps = seed.getJSONObject("apps");
            for (Iterator<String> it = apps.keys(); it.hasNext(); ) {
                String appId = it.next();
                appKeys.put(appId, apps.getString(appId));
            }
            JSONObject accounts = seed.getJSONObject("accounts");
            for (Iterator<String> it = accounts.keys(); it.hasNext(); ) {
                String name = it.next();
                newUser(name, accounts.getString(name), 1);
            }
            JSONArray list = seed.getJSONArray("gifts");
            for (int i = 0; i < list.length(); i++) {
                Gift gift = new Gift();
                gift.info = new JSONObject(list.getJSONObject(i).toString());
                JSONArray codes = (JSONArray) gift.info.remove("codes");
                for (int j = 0; j < codes.length(); j++) {
                    gift.pool.add(codes.getString(j));
                }
                gifts.add(gift);
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            payKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("bad seed data", e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public String getBaseUrl() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- settings and records a test (or the example) may use ----

    public synchronized void setAppKey(String appId, String appKey) {
        appKeys.put(appId, appKey);
    }

    /** Update state 0 none, 1 optional, 2 download, 3 forced, with the url of the new version. */
    public synchronized void setUpdate(int state, String url) {
        updateState = state;
        updateUrl = url;
    }

    /** "1" the SDK's own accounts (default), "0" a channel plugin. */
    public synchronized void setLoginType(String type) {
        loginType = type;
    }

    /** 0 shows the float ball (default), 1 hides it. */
    public synchronized void setFloatState(int hidden) {
        floatState = hidden;
    }

    /** Pay switch of channel GOOGLESDK: "0" Google Play (default), "1" web pay, "2" recharge page, with its url. */
    public synchronized void setPayStatus(String status, String url) {
        h5Status = status;
        payUrl = url;
    }

    /** Pay switch of other channels: 1 the SDK's pay dialog (default), else the channel's pay plugin. */
    public synchronized void setChannelPayResult(int result) {
        channelPayResult = result;
    }

    /** Role data received, oldest first, each with the request's parameters. */
    public synchronized List<Map<String, String>> getRoles() {
        return new ArrayList<Map<String, String>>(roles);
    }

    /** Device info, activations and log uploads received, oldest first, each with its "path". */
    public synchronized List<Map<String, String>> getReports() {
        return new ArrayList<Map<String, String>>(reports);
    }

    /** The last reset code "mailed" to the account, or null. */
    public synchronized String getMailedCode(String account) {
        return mailed.get(account);
    }

    public synchronized boolean isPaid(String orderId) {
        Order order = orders.get(orderId);
        return order != null && order.paid;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), p);
        parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"), p);
        String page = page(path, p);
        if (page != null) {
            send(exchange, 200, "text/html; charset=utf-8", page.getBytes("UTF-8"));
            return;
        }
        int status = 200;
        JSONObject reply;
        try {
            synchronized (this) {
                reply = route(path, p);
            }
            if (reply == null) {
                status = 404;
                reply = fail(-404, "no such path: " + path);
            }
        } catch (JSONException e) {
            reply = fail(-5, "params error");
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = new JSONObject();
        }
        send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * The web pages the SDK opens: the agreements and the pay page. The pay page stands in for a pay
     * provider and, like every billing stand-in, answers unpaid through the GrPay bridge.
     */
    private static String page(String path, Map<String, String> p) {
        switch (path) {
            case "/agreement/user.html":
                return "<html><body><h3>User agreement</h3><p>Play fair and keep your account safe.</p></body></html>";
            case "/agreement/privacy.html":
                return "<html><body><h3>Privacy policy</h3><p>We keep only what your account needs.</p></body></html>";
            case "/pay/h5":
                return "<html><body><h3>Order " + p.get("orderid") + "</h3>"
                        + "<button onclick=\"GrPay.payFail()\">Pay</button></body></html>";
            default:
                return null;
        }
    }

    private JSONObject route(String path, Map<String, String> p) throws JSONException {
        User user = sessions.get(p.get("sessionid"));
        switch (path) {
            case "/user/getToken/":
                return getToken(p);
            case "/user/login":
                return login(p);
            case "/user/history":
                return history(p.get("udid"));
            case "/user/register":
                return register(p.get("account"), p.get("password"), 1);
            case "/user/guest":
                return guest();
            case "/user/logout":
                sessions.remove(p.get("sessionid"));
                return ok();
            case "/user/reset/code":
                return resetCode(p);
            case "/user/reset/check":
                return resetCheck(p);
            case "/user/reset/password":
                return resetPassword(p);
            case "/user/phone/code":
                return phoneCode(p.get("phone"));
            case "/user/phone/register":
                String code = phoneCodes.get(p.get("phone"));
                if (code == null || !code.equals(p.get("vcode"))) {
                    return fail(-10, "wrong code");
                }
                phoneCodes.remove(p.get("phone"));
                return register(p.get("phone"), p.get("password"), 1);
            case "/system/key":
                return privateKey(p.get("appid"));
            case "/system/update":
                JSONObject update = ok().put("state", updateState);
                return updateState == 0 ? update : copy(seed.getJSONObject("update"), update).put("url", updateUrl);
            case "/system/coin":
                return copy(seed.getJSONObject("coin"), ok());
            case "/system/kf":
                return copy(seed.getJSONObject("kf"), ok());
            case "/stat/role":
                System.out.println("role recorded: " + new TreeMap<String, String>(p));
                roles.add(p);
                return ok();
            case "/stat/device":
            case "/tj/activate":
            case "/log/upload":
                p.put("path", path);
                reports.add(p);
                return ok();
            case "/pay/login_type":
                return ok().put("login_type", loginType);
            case "/pay/float":
                return ok().put("hidewindow", floatState);
            case "/pay/switch":
                return paySwitch(p.get("channel_key"));
            case "/pay/order":
                return order(p);
            case "/pay/sdk/google_callback.php":
                return googleCallback(p);
            case "/pay/third":
                return thirdOrder(p);
            default:
                break;
        }
        if (!path.startsWith("/user/") && !path.startsWith("/gift/") && !path.startsWith("/msg/")) {
            return null;
        }
        // the rest needs a live session
        if (user == null) {
            return fail(-6, "login expired, please log in again");
        }
        switch (path) {
            case "/user/info":
                return ok().put("data", new JSONObject().put("email", user.email)
                        .put("username", user.name).put("uid", "" + user.id));
            case "/user/password":
                return changePassword(user, p);
            case "/user/bind_email":
                String email = p.get("email");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return fail(-2, "email format error");
                }
                user.email = email;
                return ok().put("msg", "email bound");
            case "/user/phone/bind_code":
                return phoneCode(p.get("phone"));
            case "/gift/list":
                return giftList(user);
            case "/gift/code":
                return giftCode(user, p.get("hd"));
            case "/msg/list":
                return messages(user);
            case "/msg/read":
                return markRead(user, p.get("id"));
            default:
                return null;
        }
    }

    // ---- accounts ----

    private JSONObject getToken(Map<String, String> p) throws JSONException {
        String appId = p.get("appID");
        String channelId = p.get("channelID");
        String extension = p.get("extension");
        String appKey = appKeys.get(appId);
        if (appKey == null || extension == null
                || !md5("appID=" + appId + "channelID=" + channelId + "extension=" + extension + appKey).equals(p.get("sign"))) {
            return fail(-7, "sign error");
        }
        JSONObject ext = new JSONObject(extension);
        String openid2 = ext.optString("openid2");
        User user;
        String token;
        int isNew = 0;
        if (openid2.length() > 0) {
            user = openids.get(openid2);
            if (user == null) {
                user = newUser("gr" + nextUserId, token().substring(0, 12), ext.has("token_for_business") ? 2 : 3);
                openids.put(openid2, user);
                isNew = 1;
            }
            token = newSession(user);
        } else {
            token = ext.optString("sessionid");
            user = sessions.get(token);
            if (user == null || !user.name.equals(ext.optString("openid"))) {
                return fail(-6, "login expired, please log in again");
            }
        }
        JSONObject data = new JSONObject().put("userID", user.id).put("sdkUserID", "" + user.id)
                .put("username", user.name).put("sdkUserName", user.name).put("token", token)
                .put("extension", extension).put("channelID", "" + channelId).put("is_new", isNew);
        return ok().put("data", data);
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        String account = p.get("account");
        String password = p.get("password");
        if (empty(account) || empty(password)) {
            return fail(-5, "params error");
        }
        User user = users.get(account);
        if (user == null) {
            return fail(-3, "account does not exist");
        }
        if (!passwordMatches(user, password, p.get("encrypt"))) {
            return fail(-1, "wrong password");
        }
        String udid = p.get("udid");
        if (!empty(udid)) {
            List<String> names = history.get(udid);
            if (names == null) {
                names = new LinkedList<String>();
                history.put(udid, names);
            }
            names.remove(user.name);
            names.add(0, user.name);
        }
        return ok().put("sessionid", newSession(user)).put("uid", "" + user.id).put("uname", user.name)
                .put("bindEmail", user.email);
    }

    /** md5: the digest of the password; no: the password as typed, or the digest the history list handed out. */
    private static boolean passwordMatches(User user, String given, String encrypt) {
        String digest = md5(user.password);
        if ("md5".equals(encrypt)) {
            return digest.equalsIgnoreCase(given);
        }
        return user.password.equals(given) || digest.equalsIgnoreCase(given);
    }

    private JSONObject history(String udid) throws JSONException {
        JSONArray data = new JSONArray();
        List<String> names = history.get(udid);
        if (names != null) {
            for (String name : names) {
                User user = users.get(name);
                data.put(new JSONObject().put("u", user.name).put("p", md5(user.password)).put("r", user.type));
            }
        }
        return ok().put("data", data);
    }

    private JSONObject register(String account, String password, int type) throws JSONException {
        if (account == null || !account.matches(ACCOUNT) || password == null || !password.matches(PASSWORD)) {
            return fail(-2, "account or password format error");
        }
        if (users.containsKey(account)) {
            return fail(-4, "account already exists");
        }
        newUser(account, password, type);
        return ok().put("msg", "register success");
    }

    private JSONObject guest() throws JSONException {
        String name;
        do {
            name = "guest" + (100000 + random.nextInt(900000));
        } while (users.containsKey(name));
        String password = token().substring(0, 8);
        newUser(name, password, 4);
        return ok().put("uname", name).put("pwd", password);
    }

    private JSONObject changePassword(User user, Map<String, String> p) throws JSONException {
        String password = p.get("new_password");
        if (!user.name.equals(p.get("account")) || !passwordMatches(user, p.get("old_password"), "no")) {
            return fail(-1, "old password is wrong");
        }
        if (password == null || !password.matches(PASSWORD)) {
            return fail(-2, "password format error");
        }
        user.password = password;
        return ok().put("msg", "password changed");
    }

    private JSONObject resetCode(Map<String, String> p) throws JSONException {
        User user = users.get(p.get("account"));
        if (user == null) {
            return fail(-3, "account does not exist");
        }
        if (user.email.length() == 0 || !user.email.equalsIgnoreCase(p.get("email"))) {
            return fail(-8, "the email is not the one bound to this account");
        }
        Reset reset = new Reset();
        reset.account = user.name;
        reset.code = String.format("%06d", random.nextInt(1000000));
        String id = token();
        resets.put(id, reset);
        mailed.put(user.name, reset.code);
        System.out.println("reset code for " + user.name + ": " + reset.code);
        return ok().put("sessionid", id).put("msg", "code sent");
    }

    private JSONObject resetCheck(Map<String, String> p) throws JSONException {
        Reset reset = resets.get(p.get("sessionid"));
        if (reset == null || !reset.account.equals(p.get("account"))) {
            return fail(-9, "please get a code first");
        }
        if (!reset.code.equals(p.get("code"))) {
            return fail(-10, "wrong code");
        }
        reset.checked = true;
        return ok();
    }

    private JSONObject resetPassword(Map<String, String> p) throws JSONException {
        Reset reset = resets.get(p.get("sessionid"));
        if (reset == null || !reset.checked || !reset.account.equals(p.get("account"))) {
            return fail(-9, "please check the code first");
        }
        String password = p.get("password");
        if (password == null || !password.matches(PASSWORD)) {
            return fail(-2, "password format error");
        }
        users.get(reset.account).password = password;
        resets.remove(p.get("sessionid"));
        return ok().put("msg", "password set");
    }

    private JSONObject phoneCode(String phone) throws JSONException {
        if (empty(phone)) {
            return fail(-5, "params error");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        phoneCodes.put(phone, code);
        // Like reset codes, the SMS code only reaches standard output; no message is sent.
        System.out.println("sms code for " + phone + ": " + code);
        return ok().put("msg", "code sent");
    }

    private JSONObject privateKey(String appId) throws JSONException {
        if (!appKeys.containsKey(appId)) {
            return fail(-5, "unknown app");
        }
        String key = privateKeys.get(appId);
        if (key == null) {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            key = Base64.getEncoder().encodeToString(bytes);
            privateKeys.put(appId, key);
        }
        return ok().put("key", key);
    }

    // ---- gifts and messages ----

    private JSONObject giftList(User user) throws JSONException {
        JSONArray data = new JSONArray();
        for (Gift gift : gifts) {
            String code = gift.taken.get(user.id);
            data.put(copy(gift.info, new JSONObject()).put("num", "" + gift.pool.size())
                    .put("code", code == null ? "" : code).put("had", code == null ? 0 : 1));
        }
        return ok().put("data", data);
    }

    private JSONObject giftCode(User user, String hd) throws JSONException {
        for (Gift gift : gifts) {
            if (!gift.info.getString("hd").equals(hd)) {
                continue;
            }
            String code = gift.taken.get(user.id);
            if (code != null) {
                return ok().put("code", code).put("had", 1);
            }
            if (gift.pool.isEmpty()) {
                return fail(-12, "all codes of this gift are given out");
            }
            code = gift.pool.remove(0);
            gift.taken.put(user.id, code);
            return ok().put("code", code).put("had", 0);
        }
        return fail(-11, "no such gift");
    }

    private JSONObject messages(User user) throws JSONException {
        JSONArray list = seed.getJSONArray("messages");
        JSONArray data = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject message = list.getJSONObject(i);
            data.put(copy(message, new JSONObject())
                    .put("read", read.contains(user.id + ":" + message.getString("id")) ? 1 : 0));
        }
        return ok().put("data", data);
    }

    private JSONObject markRead(User user, String id) throws JSONException {
        JSONArray list = seed.getJSONArray("messages");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(id)) {
                read.add(user.id + ":" + id);
                return ok();
            }
        }
        return fail(-13, "no such message");
    }

    // ---- pay ----

    private JSONObject paySwitch(String channelKey) throws JSONException {
        if ("GOOGLESDK".equals(channelKey)) {
            return ok().put("h5_status", h5Status).put("url", payUrl);
        }
        JSONObject payinfo = new JSONObject().put("hide_alipay", 0).put("hide_wx", 0).put("hide_union_pay", 0);
        return ok().put("result", channelPayResult).put("alipay_way", 1).put("payinfo", payinfo);
    }

    private JSONObject order(Map<String, String> p) throws JSONException {
        if (!signed(p)) {
            return fail(-7, "sign error");
        }
        JSONObject params = new JSONObject(p.get("params"));
        int userId = params.optInt("userID");
        boolean known = false;
        boolean first = true;
        for (User user : users.values()) {
            known |= user.id == userId;
        }
        for (Order order : orders.values()) {
            first &= !(order.userId == userId && order.paid);
        }
        if (!known) {
            return fail(-6, "login expired, please log in again");
        }
        String id = newOrder(userId);
        JSONObject data = new JSONObject().put("orderID", id).put("paid_amount", params.optString("money"))
                .put("discount", "0").put("ext", params.optString("ext")).put("is_first", first ? 1 : 0);
        return ok().put("pkey", payKey).put("data", data);
    }

    /** Pays an unpaid order whose purchase is for the product named. */
    private JSONObject googleCallback(Map<String, String> p) throws JSONException {
        if (!signed(p)) {
            return fail(-7, "sign error");
        }
        Order order = orders.get(p.get("order_id"));
        if (order == null) {
            return fail(-20, "no such order");
        }
        if (order.paid) {
            return fail(-21, "order already paid");
        }
        String product = p.get("product_id");
        String data = p.get("signed_data");
        JSONObject purchase = data != null && data.startsWith("{") ? new JSONObject(data) : new JSONObject();
        if (empty(product) || !purchase.optString("productId", product).equals(product)) {
            return fail(-22, "the purchase is not for this product");
        }
        order.paid = true;
        return ok().put("msg", "paid");
    }

    private JSONObject thirdOrder(Map<String, String> p) throws JSONException {
        if (!signed(p)) {
            return fail(-7, "sign error");
        }
        return ok().put("orderid", newOrder(0));
    }

    private String newOrder(int userId) {
        Order order = new Order();
        order.userId = userId;
        String id = String.format("GR%08d", nextOrder++);
        orders.put(id, order);
        return id;
    }

    /** sign = md5 of every "name=value" but sign, in name order, then the app's key. */
    private boolean signed(Map<String, String> p) {
        String appKey = appKeys.get(p.get("appid"));
        if (appKey == null || p.get("sign") == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(p).entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(sb.append(appKey).toString()).equals(p.get("sign"));
    }

    // ---- helpers ----

    private User newUser(String name, String password, int type) {
        User user = new User();
        user.id = nextUserId++;
        user.name = name;
        user.password = password;
        user.type = type;
        users.put(name, user);
        return user;
    }

    private String newSession(User user) {
        String id = token();
        sessions.put(id, user);
        return id;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("ret", 1);
    }

    private static JSONObject fail(int error, String msg) {
        try {
            return new JSONObject().put("ret", 0).put("error", error).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject copy(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String key = it.next();
            to.put(key, from.get(key));
        }
        return to;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (empty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static JSONObject loadSeed() throws IOException, JSONException {
        File file = new File(SEED);
        InputStream in = file.exists() ? new FileInputStream(file) : SdkServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new FileNotFoundException(SEED);
        }
        return new JSONObject(new String(readAll(in), "UTF-8"));
    }
}
