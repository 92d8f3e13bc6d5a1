/*
 * Stand-in for the SDK's game servers (the SDK host, the game-SDK host, the merge server, the
 * channel server, the pay vendor and its billing page, the red-pack and click servers), which
 * can't be had here. One HTTPS server on 127.0.0.1:443 serves every host the code calls; the test
 * JVM's hosts file sends those names here. It keeps a demo game, accounts, sessions, SMS codes,
 * orders and balances in memory and computes each answer from what the client sends; a path or
 * service it doesn't know, or a stale session of a logged-in user, gets an error. Billing
 * answers "unpaid" until a test's own call (/stub/pay) marks an order paid. SMS codes are written
 * to target/stub/inbox.log (and /stub/sms tells the last code of a phone); every report it only
 * records goes to target/stub/reports.log.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
    private static HttpsServer server;
    private static final SecureRandom RANDOM = new SecureRandom();

    static final Properties config = new Properties();
    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final Map<String, String> lastCode = new HashMap<>();
    static final Map<String, Order> orders = new HashMap<>();
    static final List<String> reports = new ArrayList<>();
    static int nextUid = 10001;
    /** Calls made for a logged-in user: a sid they carry must be that user's current session. */
    static final List<String> SESSION_PATHS = java.util.Arrays.asList("/pay/order", "/api/user/bindreadname",
            "/api/user/bindmobile", "/api/game/getRewardBalance", "/api/game/getboxbalance", "/api/user/roleUpload",
            "/api/user/uppwd", "/api/user/uppwdbymobile");
    static int nextOrder = 1;

    static class Account {
        String username, passwd, uid, sid = "", mobile = "", checkcode = "";
        boolean realname, adult;
        int redBalance, coins;
    }

    static class Order {
        String id, username, channel;
        float price;
        boolean paid;
    }

    /** Runs the server in its own JVM until that JVM is stopped. */
    public static void main(String[] args) throws Exception {
        start();
    }

    /** Starts the server once per JVM; a later call does nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        reset();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("stub.password", "stubpass").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", StubServer::handle);
        server.start();
        log("reports.log", "stand-in server started");
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static synchronized void reset() throws Exception {
        config.clear();
        try (InputStream in = new FileInputStream("stubs/server/stub-config.properties")) {
            config.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        accounts.clear();
        lastCode.clear();
        orders.clear();
        reports.clear();
    }

    static String cfg(String key) {
        return config.getProperty(key, "");
    }

    // ---- plumbing ----

    static void handle(HttpExchange ex) {
        String reply;
        try {
            Map<String, String> p = new TreeMap<>(parse(ex.getRequestURI().getRawQuery()));
            if ("POST".equals(ex.getRequestMethod())) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                ex.getRequestBody().transferTo(body);
                p.putAll(parse(body.toString(StandardCharsets.UTF_8)));
            }
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            synchronized (StubServer.class) {
                reply = route(host, ex.getRequestURI().getPath(), p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail(-1, "服务器错误: " + e);
        }
        try {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static Map<String, String> parse(String text) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String ok(Object data) throws Exception {
        JSONObject json = new JSONObject();
        json.put("state", new JSONObject().put("code", 1).put("msg", "成功"));
        json.put("data", data == null ? new JSONObject() : data);
        return json.toString();
    }

    static String fail(int code, String msg) {
        try {
            return new JSONObject().put("state", new JSONObject().put("code", code).put("msg", msg)).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    static synchronized void log(String file, String line) {
        new File("target/stub").mkdirs();
        String stamped = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + line;
        if (file.equals("reports.log")) {
            reports.add(line);
        }
        try (FileWriter w = new FileWriter("target/stub/" + file, StandardCharsets.UTF_8, true)) {
            w.write(stamped + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The key of a known game id (the channel pair or the merge pair), else null. */
    static String keyOf(String appid) {
        if (appid != null && java.util.Arrays.asList(cfg("game.appid").split(",")).contains(appid)) {
            return cfg("game.appkey");
        }
        if (appid != null && appid.equals(cfg("merge.appid"))) {
            return cfg("merge.appkey");
        }
        return null;
    }

    /** BHttpUtil's sign: the fields sorted by name as k=v joined by &, then the key. */
    static String checkCommonSign(Map<String, String> p) throws Exception {
        String key = keyOf(p.get("appid"));
        if (key == null) {
            return "游戏不存在: " + p.get("appid");
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("sign")) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(text + key).equals(p.get("sign")) ? null : "签名错误";
    }

    // ---- routes ----

    static String route(String host, String path, Map<String, String> p) throws Exception {
        if (path.startsWith("/stub/")) {
            return admin(path, p);
        }
        if (path.equals("/") || path.isEmpty()) {
            return service(p);
        }
        if (path.startsWith("/pay/page")) {
            Order order = orders.get(p.get("order"));
            return "<html><body><h3>收银台</h3><p>订单 " + (order == null ? "?" : order.id + " 金额 " + order.price)
                    + "</p><p>" + (order != null && order.paid ? "已支付" : "未支付") + "</p></body></html>";
        }
        if (path.startsWith("/agreement/") || path.startsWith("/h5game/") || path.startsWith("/kefu/")) {
            return "<html><body><h3>" + path + "</h3></body></html>";
        }
        if (path.equals("/activity/vip_condition/getVipStatus")) {
            return keyOf(p.get("appid")) == null ? fail(0, "游戏不存在") : ok(new JSONObject().put("status", Integer.parseInt(cfg("vip.status"))));
        }
        if (path.equals("/activity/vip_condition/addVip")) {
            if (keyOf(p.get("appid")) == null) {
                return fail(0, "游戏不存在");
            }
            log("reports.log", "addVip " + p.get("phone") + " " + p.get("birthday") + " qq " + p.get("qq"));
            return ok(null);
        }
        String signError = checkCommonSign(p);
        if (signError != null) {
            return fail(0, signError);
        }
        Account user = accounts.get(p.getOrDefault("username", ""));
        Account caller = user != null ? user : byUid(p.get("uid"));
        String sid = p.getOrDefault("sid", "");
        if (SESSION_PATHS.contains(path) && caller != null && !sid.isEmpty() && !sid.equals(caller.sid)) {
            return fail(0, "登录已过期，请重新登录");
        }
        switch (path) {
            case "/api/game/init":
                return ok(initData());
            case "/api/game/projectMsg":
                return ok(new JSONObject().put("projcet_msg_state", Integer.parseInt(cfg("init.projcet_msg_state"))));
            case "/api/user/reg":
                return register(p.get("username"), p.get("passwd"), "");
            case "/api/user/login":
                if (user == null || !user.passwd.equals(p.get("passwd"))) {
                    return fail(0, "账号或密码错误");
                }
                return loginReply(user);
            case "/api/user/mobilelogin":
                return mobileLogin(p);
            case "/api/user/sendcode":
                return sendCode(p.get("mobile"), p.get("codetype"));
            case "/api/user/bindmobile":
                if (!codeOk(p)) {
                    return fail(0, "验证码错误");
                }
                if (user == null) {
                    return fail(0, "账号不存在");
                }
                user.mobile = p.get("mobile");
                return ok(new JSONObject().put("mobile", user.mobile));
            case "/api/user/roleChat":
                if (!codeOk(p)) {
                    return fail(0, "验证码错误");
                }
                log("reports.log", "roleChat " + p.get("mobile") + " role " + p.get("roleId"));
                return ok(null);
            case "/api/user/bindreadname":
                return realName(user, p.get("truename"), p.get("idcard"));
            case "/api/user/uppwd":
                if (user == null || !user.passwd.equals(p.get("passwd"))) {
                    return fail(0, "原密码错误");
                }
                user.passwd = p.get("newpwd");
                return ok(null);
            case "/api/user/uppwdbymobile":
                if (user == null || !user.mobile.equals(p.get("mobile"))) {
                    return fail(0, "手机号与账号不符");
                }
                if (!codeOk(p)) {
                    return fail(0, "验证码错误");
                }
                user.passwd = p.get("passwd");
                return ok(null);
            case "/api/user/roleUpload":
                log("reports.log", "role " + p.get("dataType") + " " + p.get("roleId") + " " + p.get("roleName") + " server " + p.get("serverId"));
                return ok(null);
            case "/api/user/checkPlayTime":
                log("reports.log", "playtime " + p.get("username"));
                return ok(new JSONObject().put("remain", Integer.parseInt(cfg("play.minutes")) * 60)
                        .put("msg", "您今日的游戏时间已用完"));
            case "/api/game/getwxinfo":
                return ok(new JSONObject().put("wx_public_name", cfg("wx.name")).put("wx_public_url", cfg("wx.url")));
            case "/api/game/payupload":
                log("reports.log", "payupload " + p.get("price"));
                return ok(new JSONObject().put("upload", cfg("upload"))
                        .put("price", cfg("payupload.price").isEmpty() ? p.get("price") : cfg("payupload.price")));
            case "/api/game/sdkuploadcheck":
                return ok(new JSONObject().put("upload", cfg("upload")));
            case "/api/game/getBindIdCarGiftCode":
                return user != null && user.realname ? ok(new JSONObject().put("code_num", cfg("gift.code")))
                        : fail(0, "请先完成实名认证");
            case "/api/game/getCustomerService":
                return ok(new JSONObject().put("serviceurl", cfg("kefu.url")));
            case "/api/game/messageList":
                return ok(new JSONObject().put("list", messages()));
            case "/pay/payments":
                return payments();
            case "/pay/order":
                return payOrder(p, user);
            case "/order/status":
                Order order = orders.get(p.get("orderId"));
                if (order == null) {
                    return fail(0, "订单不存在");
                }
                return order.paid ? ok(new JSONObject().put("order_id", order.id)) : fail(0, "订单未支付");
            case "/api/game/getRewardBalance":
                return user == null ? fail(0, "账号不存在") : ok(new JSONObject().put("balance", user.redBalance));
            case "/api/game/getboxbalance":
                Account byUid = byUid(p.get("uid"));
                return byUid == null ? fail(0, "账号不存在")
                        : ok(new JSONObject().put("coin", byUid.coins).put("point", 0));
            case "/reward/user/checkUserSid":
                log("reports.log", "redpack checkUserSid " + p.get("extension[serverID]"));
                return ok(new JSONObject().put("server_id", "s" + p.getOrDefault("extension[serverID]", "")));
            case "/reward/user/getActivityIndex":
            case "/reward/gift/activeGift":
                if (!"1".equals(cfg("redpack.open"))) {
                    return fail(0, "红包活动未开启");
                }
                String role = p.getOrDefault("role_id", "0");
                return ok(new JSONObject().put("is_allow", role.equals("0") ? "0" : "1").put("index", path.endsWith("activeGift")
                        ? "//api.sdk.example/reward/gift?role=" + role + "&sign=" + md5(role + p.get("token"))
                        : "//api.sdk.example/reward/page?role=" + role));
            case "/reward/user/hasReceive":
                return new JSONObject(ok(null)).put("data", 0).toString();
            case "/reward/user/submitUserPromotionTask":
            case "/reward/user/userUpload":
            case "/reward/user/userLevelUp":
            case "/level_send.php":
                log("reports.log", "report " + host + path + " " + p.keySet());
                return ok(null);
            default:
                return fail(0, "未知接口: " + path);
        }
    }

    static String admin(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/stub/config":
                for (Map.Entry<String, String> e : p.entrySet()) {
                    config.setProperty(e.getKey(), e.getValue());
                }
                return ok(null);
            case "/stub/reset":
                reset();
                return ok(null);
            case "/stub/sms":
                return ok(new JSONObject().put("code", lastCode.getOrDefault(p.get("phone"), "")));
            case "/stub/pay":
                Order order = orders.get(p.get("order"));
                if (order == null) {
                    return fail(0, "订单不存在");
                }
                order.paid = true;
                return ok(null);
            case "/stub/orders":
                JSONArray list = new JSONArray();
                for (Order o : orders.values()) {
                    list.put(new JSONObject().put("id", o.id).put("channel", o.channel).put("price", o.price).put("paid", o.paid));
                }
                return ok(new JSONObject().put("list", list));
            case "/stub/account":
                if (p.containsKey("passwd") && !accounts.containsKey(p.get("username"))) {
                    register(p.get("username"), md5(p.get("passwd")), "");
                }
                Account a = accounts.get(p.get("username"));
                if (a == null) {
                    return fail(0, "账号不存在");
                }
                if (p.containsKey("red")) {
                    a.redBalance = Integer.parseInt(p.get("red"));
                }
                if (p.containsKey("coins")) {
                    a.coins = Integer.parseInt(p.get("coins"));
                }
                if (p.containsKey("mobile")) {
                    a.mobile = p.get("mobile");
                }
                if (p.containsKey("realname")) {
                    a.realname = true;
                    a.adult = "adult".equals(p.get("realname"));
                }
                return ok(new JSONObject().put("uid", a.uid).put("red", a.redBalance).put("coins", a.coins)
                        .put("mobile", a.mobile).put("realname", a.realname));
            case "/stub/reports":
                return ok(new JSONObject().put("list", new JSONArray(reports)));
            default:
                return fail(0, "unknown " + path);
        }
    }

    // ---- the signed "/" services ----

    static String service(Map<String, String> p) throws Exception {
        String service = p.getOrDefault("service", "");
        if (service.startsWith("us.") || service.startsWith("cp.")) {
            return merge(service, p);
        }
        String key = keyOf(p.get("appid"));
        if (key == null) {
            return fail(0, "游戏不存在: " + p.get("appid"));
        }
        String data = p.getOrDefault("data", "{}");
        if (!md5(service + p.get("appid") + data + key).equals(p.get("sign"))) {
            return fail(0, "签名错误");
        }
        JSONObject d = new JSONObject(data);
        switch (service) {
            case "sdk.game.initsdk":
                return ok(null);
            case "sdk.game.initchannel":
                return ok(new JSONObject().put("account", cfg("init.account")));
            case "sdk.user.mobileReg":
                if (!d.optString("code").equals(lastCode.get(d.optString("mobile")))) {
                    return fail(0, "验证码错误");
                }
                return register(d.optString("mobile"), md5(d.optString("pwd")), d.optString("mobile"));
            case "sdk.user.checkUserMobileCode":
                return d.optString("code").equals(lastCode.get(d.optString("mobile"))) ? ok(null) : fail(0, "验证码错误");
            case "sdk.game.payUpload":
                log("reports.log", "payUpload " + d.optString("price"));
                return ok(new JSONObject().put("upload", cfg("upload")));
            case "sdk.game.sdkUploadCheck":
                return ok(new JSONObject().put("upload", cfg("upload")));
            case "sdk.pay.getPayState":
                return payments();
            default:
                return fail(0, "未知服务: " + service);
        }
    }

    /** The merge server: sign = md5("service=..appID=..[channelID=..]extension=.." + key). */
    static String merge(String service, Map<String, String> p) throws Exception {
        String key = keyOf(p.get("appID"));
        if (key == null) {
            return fail(0, "游戏不存在: " + p.get("appID"));
        }
        String ext = p.getOrDefault("extension", "{}");
        String head = "service=" + service + "appID=" + p.get("appID");
        boolean signed = md5(head + "extension=" + ext + key).equals(p.get("sign"));
        for (String channel : new String[]{p.get("channelID"), p.get("sdkChannelID")}) {
            signed |= channel != null && md5(head + "channelID=" + channel + "extension=" + ext + key).equals(p.get("sign"));
        }
        if (!signed) {
            return fail(0, "签名错误");
        }
        JSONObject e = new JSONObject(ext);
        switch (service) {
            case "us.info.channel":
                if (!cfg("merge.channel_error").isEmpty()) {
                    return fail(0, cfg("merge.channel_error"));
                }
                return ok(new JSONObject().put("sdkChannelID", Integer.parseInt(cfg("merge.sdkChannelID")))
                        .put("isCheckAccountPwd", "0").put("isBanSimulator", "0")
                        .put("extension", new JSONObject().put("appid", cfg("game.appid").split(",")[0]).put("gameUrl", cfg("init.gameUrl"))));
            case "us.login.check":
                Account a = byUid(e.optString("uid"));
                if (a == null || a.sid.isEmpty() || !a.sid.equals(e.optString("token"))) {
                    return fail(0, "登录验证失败");
                }
                return ok(new JSONObject().put("userID", a.uid).put("sdkUserID", a.uid).put("username", a.username)
                        .put("sdkUserName", a.username).put("token", a.sid).put("extension", ""));
            case "us.info.user":
                log("reports.log", "merge role " + e.optInt("dataType") + " " + e.optString("roleID") + " user " + e.optString("userID"));
                return ok(null);
            case "cp.pay.create":
                if (!cfg("merge.order_error").isEmpty()) {
                    return fail(0, cfg("merge.order_error"));
                }
                String id = "M" + (nextOrder++);
                log("reports.log", "merge order " + id + " for " + e.optString("gameOrder") + " total " + e.optDouble("total"));
                return ok(new JSONObject().put("orderID", id).put("extension", e.optString("gameOrder")));
            default:
                return fail(0, "未知服务: " + service);
        }
    }

    // ---- accounts ----

    static Account byUid(String uid) {
        for (Account a : accounts.values()) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    static String register(String username, String passwd, String mobile) throws Exception {
        if (username == null || username.isEmpty()) {
            return fail(0, "用户名不能为空");
        }
        if (accounts.containsKey(username)) {
            return fail(0, "用户名已存在");
        }
        Account a = new Account();
        a.username = username;
        a.passwd = passwd;
        a.mobile = mobile;
        a.uid = String.valueOf(nextUid++);
        accounts.put(username, a);
        return loginReply(a);
    }

    static String loginReply(Account a) throws Exception {
        a.sid = md5(a.uid + RANDOM.nextLong());
        return ok(new JSONObject().put("uid", a.uid).put("sid", a.sid).put("username", a.username)
                .put("nick_name", a.username).put("isBindMobile", a.mobile.isEmpty() ? "0" : "1").put("mobile", a.mobile)
                .put("is_realname", a.realname ? 1 : 0).put("is_adult", a.adult ? 1 : 0)
                .put("realname_switch", Integer.parseInt(cfg("login.realname_switch")))
                .put("heart_beat", Integer.parseInt(cfg("login.heart_beat")))
                .put("pay_realname_switch", Integer.parseInt(cfg("login.pay_realname_switch")))
                .put("checkcode", a.checkcode));
    }

    static String mobileLogin(Map<String, String> p) throws Exception {
        String mobile = p.getOrDefault("mobile", "");
        Account a = null;
        for (Account each : accounts.values()) {
            if (each.mobile.equals(mobile)) {
                a = each;
            }
        }
        String checkcode = p.get("checkcode");
        if (checkcode != null) {
            if (a == null || a.checkcode.isEmpty() || !a.checkcode.equals(checkcode)) {
                return fail(0, "登录已过期，请重新登录");
            }
            return loginReply(a);
        }
        if (!codeOk(p)) {
            return fail(0, "验证码错误");
        }
        if (a == null) {
            a = new Account();
            a.username = "m" + mobile;
            a.passwd = "";
            a.mobile = mobile;
            a.uid = String.valueOf(nextUid++);
            accounts.put(a.username, a);
        }
        a.checkcode = md5(mobile + RANDOM.nextLong());
        lastCode.remove(mobile);
        return loginReply(a);
    }

    static String sendCode(String mobile, String type) throws Exception {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail(0, "手机号码格式错误");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        lastCode.put(mobile, code);
        log("inbox.log", "SMS to " + mobile + " (" + type + "): " + code);
        return ok(null);
    }

    /** Only the last code sent to that phone passes. */
    static boolean codeOk(Map<String, String> p) {
        String code = lastCode.get(p.getOrDefault("mobile", ""));
        return code != null && code.equals(p.get("code"));
    }

    /** An 18-character mainland ID: a real birth date and the ISO 7064 check character. */
    static String realName(Account user, String name, String id) throws Exception {
        if (user == null) {
            return fail(0, "账号不存在");
        }
        if (name == null || name.trim().length() < 2) {
            return fail(0, "请输入真实姓名");
        }
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return fail(0, "身份证号码格式错误");
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return fail(0, "身份证号码校验错误");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(format.parse(id.substring(6, 14)));
        } catch (Exception e) {
            return fail(0, "身份证号码格式错误");
        }
        Calendar adultDay = (Calendar) birth.clone();
        adultDay.add(Calendar.YEAR, 18);
        user.realname = true;
        user.adult = !adultDay.after(Calendar.getInstance());
        return ok(new JSONObject().put("is_adult", user.adult ? 1 : 0));
    }

    // ---- init, messages, pay ----

    static JSONObject initData() throws Exception {
        return new JSONObject().put("reg_agree_url", cfg("init.reg_agree_url")).put("privacy_url", cfg("init.privacy_url"))
                .put("gameUrl", cfg("init.gameUrl"))
                .put("user_login", Integer.parseInt(cfg("init.user_login")))
                .put("mobile_login", Integer.parseInt(cfg("init.mobile_login")))
                .put("user_reg", Integer.parseInt(cfg("init.user_reg")))
                .put("projcet_msg_state", Integer.parseInt(cfg("init.projcet_msg_state")))
                .put("sdkchannel", new JSONObject().put("account", cfg("init.account")))
                .put("purseState", cfg("init.purseState"))
                .put("reward_report", Integer.parseInt(cfg("init.reward_report")))
                .put("is_yy", Integer.parseInt(cfg("init.is_yy")))
                .put("upsdk", new JSONObject().put("force_level", Integer.parseInt(cfg("init.force_level"))).put("apk_url", cfg("init.apk_url")));
    }

    /** Messages: config keys msg.N.title / msg.N.content / msg.N.time. */
    static JSONArray messages() throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 1; !cfg("msg." + i + ".title").isEmpty(); i++) {
            list.put(new JSONObject().put("id", "n" + i).put("title", cfg("msg." + i + ".title"))
                    .put("content", cfg("msg." + i + ".content")).put("time", cfg("msg." + i + ".time"))
                    .put("wx_public_url", ""));
        }
        return list;
    }

    static String payments() throws Exception {
        JSONArray channels = new JSONArray();
        for (String item : cfg("pay.channels").split(",")) {
            if (!item.isEmpty()) {
                String[] tr = item.split(":");
                channels.put(new JSONObject().put("type", tr[0]).put("recommend", Integer.parseInt(tr[1])));
            }
        }
        return ok(new JSONObject().put("channels", channels));
    }

    /** Orders on a channel; red-pack (101) and coin (21) orders are paid from the balance at once. */
    static String payOrder(Map<String, String> p, Account user) throws Exception {
        if (user == null) {
            return fail(0, "账号不存在");
        }
        float price = Float.parseFloat(p.getOrDefault("price", "0"));
        String channel = p.getOrDefault("payChannel", "");
        Order order = new Order();
        order.id = "P" + (nextOrder++);
        order.username = user.username;
        order.channel = p.containsKey("h5Order") ? "h5" : channel;
        order.price = price;
        if (channel.equals("101")) {
            if (user.redBalance < (int) price) {
                return fail(0, "余额不足");
            }
            user.redBalance -= (int) price;
            order.paid = true;
        } else if (channel.equals("21")) {
            if (user.coins < (int) price * 10) {
                return fail(0, "游币不足");
            }
            user.coins -= (int) price * 10;
            order.paid = true;
        }
        orders.put(order.id, order);
        log("reports.log", "pay order " + order.id + " " + order.channel + " " + price + " cp " + p.get("cpOrder"));
        return ok(new JSONObject().put("order_id", order.id)
                .put("pay_url", "https://pay.sdkvendor.example/pay/page?order=" + order.id));
    }
}
