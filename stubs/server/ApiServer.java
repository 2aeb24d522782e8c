package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the app's HTTP API, which the code calls under five host names. In-memory state;
 * every answer is {"code","msg","data"} as ApiJsonParser reads it. Users register with a code "sent"
 * by SMS or voice (printed, and readable through lastCode), log in with md5(password + salt) from a
 * bound device, sign in once a day for points, read messages, and share WiFi passwords that a later
 * match returns. Banner and wallpaper pictures are served under /pic/, named by their MD5; the published
 * version's APK under /v1/download/.
 */
public final class ApiServer implements HttpHandler {
    public static final String[] HOSTS = {"api.service.example", "api.lockservice.example",
            "api.app.example", "api.lockapp.example", "api.sample-service.example"};
    /** The salts the app uses, as written in its code. */
    static final String PASSWORD_SALT = "PASSWORD_SALT_PLACEHOLDER";
    static final String APP_CODE = md5("com.bralazo.lock.wifi" + "API_CODE_SALT_PLACEHOLDER");
    static final int INVITE_REWARD = 200;
    static final int REGISTER_REWARD = 200;
    /** The user agreement page that the register screens link to. */
    static final String AGREEMENT = html("用户协议", "<p>注册即表示您同意：一个手机号只能注册一个帐号；1个月内您能登录3台手机；"
            + "分享的WiFi密码将提供给附近的其他用户。</p>");

    static final class User {
        int uid;
        int ic;
        String phone;
        String password;
        int score;
        int todayScore;
        String scoreDay = "";
        String signDay = "";
        int signDays;
        /** Bound devices, each with the time it was bound. */
        final Map<String, Long> devices = new HashMap<>();
        final Set<Integer> read = new HashSet<>();
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, JSONObject> cloud = new LinkedHashMap<>();
    private final Map<String, JSONObject> linkStates = new HashMap<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Map<String, byte[]> apks = new HashMap<>();
    private final JSONArray banners = new JSONArray();
    private final JSONArray wallpapers = new JSONArray();
    private final JSONArray broadcasts = new JSONArray();
    private JSONObject release;
    private final Random random = new Random();

    public static ApiServer start() {
        ApiServer api = new ApiServer();
        for (String host : HOSTS) {
            StubHttp.serve(host, api);
        }
        return api;
    }

    public ApiServer() {
        try {
            String banner = picture(0xFF8A00);
            banners.put(new JSONObject().put("id", 1).put("name", "邀请好友领红包").put("open_type", 0)
                    .put("pic_url", "http://api.service.example/pic/" + banner + ".png")
                    .put("click_url", "http://api.app.example/v1/download/"));
            long now = System.currentTimeMillis();
            String wall = picture(0x2196F3);
            wallpapers.put(new JSONObject().put("id", 1).put("open_type", 0)
                    .put("pic_url", "http://api.service.example/pic/" + wall + ".png")
                    .put("click_url", "http://api.app.example/v1/download/")
                    .put("start_time", now - 86400000L).put("end_time", now + 30 * 86400000L));
            broadcasts.put(new JSONObject().put("t", "分享WiFi密码，每次得0.30元"));
            addMessage("欢迎使用", "连接免费WiFi，签到赚钱，邀请好友得红包。");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The code last "sent" to this phone by SMS or voice, as its owner would read it; null if none. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Posts a message to every user's message list. */
    public synchronized void addMessage(String title, String content) throws JSONException {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        messages.add(new JSONObject().put("id", messages.size() + 1).put("info_notify", 1)
                .put("info_time", time).put("info_title", title).put("info_type", 1)
                .put("type_name", "系统消息").put("share_msg", title).put("content", content)
                .put("info_img", ""));
    }

    /** Posts a message that is a link to a web page, with no content of its own. */
    public synchronized void addLinkMessage(String title, String url) throws JSONException {
        addMessage(title, "");
        JSONObject message = messages.get(messages.size() - 1);
        message.remove("content");
        message.remove("info_img");
        message.put("url", url);
    }

    /** Publishes a new app version; updateType 1 is a forced update. */
    public synchronized void publishVersion(String version, int updateType, String whatNews)
            throws JSONException {
        release = new JSONObject().put("version", version).put("update_type", updateType)
                .put("what_news", whatNews).put("download_url", "http://api.app.example/v1/download/")
                .put("utime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /** The app's package at the published version, built once per version; null before any is published. */
    private synchronized byte[] download() throws IOException {
        if (release == null) {
            return null;
        }
        String version = release.optString("version");
        if (!apks.containsKey(version)) {
            try {
                apks.put(version, WallServer.buildApk("com.bralazo.lock.wifi", version));
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        return apks.get(version);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/v1/agreement/")) {
                page(exchange, AGREEMENT);
                return;
            }
            if (path.equals("/v1/download/")) {
                byte[] apk = download();
                StubHttp.reply(exchange, apk == null ? 404 : 200, "application/vnd.android.package-archive",
                        apk == null ? new byte[0] : apk);
                return;
            }
            if (path.startsWith("/pic/")) {
                byte[] png = pictures.get(path.substring(5).replace(".png", ""));
                StubHttp.reply(exchange, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return;
            }
            Map<String, String> query = StubHttp.params(exchange.getRequestURI().getRawQuery());
            if (path.equals("/v1/wifi/user/license/") || path.equals("/page/share_cancel/")) {
                synchronized (this) {
                    page(exchange, path.startsWith("/page/") ? shareCancelPage(query.get("deviceid"))
                            : ticketPage(byUid(query.get("uid"))));
                }
                return;
            }
            String text = StubHttp.body(exchange).trim();
            JSONObject body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
            JSONObject answer;
            synchronized (this) {
                answer = route(path, exchange.getRequestMethod(), query, body,
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
            if (answer == null) {
                StubHttp.reply(exchange, 404, "no such call: " + path);
                return;
            }
            StubHttp.reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            StubHttp.reply(exchange, 500, String.valueOf(e));
        }
    }

    private JSONObject route(String path, String method, Map<String, String> q, JSONObject body, String auth)
            throws JSONException {
        String[] parts = path.split("/");
        if (path.matches("/v1/(register|reset_pwd|bind_device)/send/code/")) {
            return sendCode(parts[2], q.get("pnum"), "1".equals(q.get("validate_type")));
        }
        if (path.matches("/v1/(register|reset_pwd|bind_device)/valid/code/")) {
            return checkCode(parts[2], q.get("pnum"), q.get("vc"))
                    ? ok(new JSONObject()) : error(10040, "验证码错误");
        }
        if (path.matches("/v1/message/\\d+/")) {
            int id = Integer.parseInt(parts[3]);
            return id >= 1 && id <= messages.size() ? ok(messages.get(id - 1)) : error(10050, "消息不存在");
        }
        switch (path) {
            case "/v1/init/":
                return init();
            case "/v1/user/register/":
                return register(body, q.get("device_id"));
            case "/v1/user/login/":
                return login(body.optString("pnum"), body.optString("pw"), q.get("device_id"));
            case "/v1/user/refresh/":
                User known = users.get(body.optString("pnum"));
                return known == null ? error(10010, "该手机号未注册") : ok(userData(known));
            case "/v1/user/reset/password/":
            case "/v1/user/bind/device/":
                return resetOrBind(path.contains("bind"), body, q.get("device_id"));
            case "/v1/user/change/password/":
                return changePassword(body);
            case "/v1/signin/":
                return signIn(user(auth));
            case "/v1/message/":
                return "POST".equals(method) ? markRead(user(auth), body.optString("msg_ids"))
                        : messageList(user(auth), parse(q.get("lastid")));
            case "/v1/startup/":
                return ok(new JSONObject());
            case "/v1/banner/":
                return ok(banners);
            case "/v1/broadcast/":
                return ok(broadcasts);
            case "/v1/wallpaper/":
                return ok(wallpapers);
            case "/v1/client/version/":
                if (!APP_CODE.equals(q.get("code"))) {
                    return error(10002, "应用标识错误");
                }
                return ok(release == null || !newer(release.optString("version"), q.get("app_version"))
                        ? new JSONObject() : release);
            case "/v1/wifi/cloud/":
                return shareWifi(body.optJSONObject("wifi"));
            case "/v1/wifi/cloud/match/":
                return matchWifi(body.optJSONArray("wifi_list"));
            case "/v1/wifi/cloud/status/":
                return linkStatus(body.optJSONArray("wifi_list"));
            default:
                return null;
        }
    }

    /** A plain HTML page with this title as its heading. */
    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }

    /** Replies with the page, or 404 when there is none. */
    static void page(HttpExchange exchange, String html) throws IOException {
        StubHttp.reply(exchange, html == null ? 404 : 200, "text/html; charset=utf-8",
                html == null ? new byte[0] : html.getBytes("UTF-8"));
    }

    /** The free-internet ticket page of a user; null for none. */
    private static String ticketPage(User user) {
        return user == null ? null : html("免费上网券", "<p>帐号 " + user.phone + "，积分 " + user.score
                + "</p><p>积分可兑换免费上网时长：点击“立即兑换”。</p>");
    }

    /** The "don't share my WiFi" page for a device: the accounts logged in on it. */
    private String shareCancelPage(String device) {
        StringBuilder phones = new StringBuilder();
        for (User user : users.values()) {
            if (user.devices.containsKey(device)) {
                phones.append(' ').append(user.phone);
            }
        }
        return html("不想自己的WiFi被分享?", "<p>设备 " + device + (phones.length() == 0 ? " 未登录帐号" : " 的帐号:" + phones)
                + "</p><p>WiFi密码只在您点击“分享”后上传；不分享，就不会提供给附近的其他用户。</p>");
    }

    static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", "0").put("msg", "ok").put("data", data);
    }

    static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("code", String.valueOf(code)).put("msg", msg);
    }

    private JSONObject init() throws JSONException {
        JSONArray copywriter = new JSONArray()
                .put(new JSONObject().put("title", "免费WiFi").put("write", "一键连接身边的免费WiFi"));
        JSONObject data = new JSONObject().put("invite_reward", "" + INVITE_REWARD)
                .put("register_reward", "" + REGISTER_REWARD)
                .put("share_wifi_reward", "30").put("share_copywriter", copywriter);
        return ok(data).put("signin_reward", new JSONObject().put("today_score", "" + signReward(1)));
    }

    private JSONObject sendCode(String purpose, String phone, boolean voice) throws JSONException {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return error(10003, "手机号码格式错误");
        }
        if (!purpose.equals("register") && !users.containsKey(phone)) {
            return error(10010, "该手机号未注册");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(purpose + ":" + phone, code);
        lastCodes.put(phone, code);
        System.out.println("[ApiServer] " + (voice ? "voice call" : "SMS") + " to " + phone + ": 验证码 " + code);
        return ok(new JSONObject()).put("msg", "验证码已发送");
    }

    private boolean checkCode(String purpose, String phone, String code) {
        return code != null && code.equals(codes.get(purpose + ":" + phone));
    }

    private JSONObject register(JSONObject body, String device) throws JSONException {
        String phone = body.optString("pnum");
        if (users.containsKey(phone)) {
            return error(10030, "该手机号已注册");
        }
        if (!checkCode("register", phone, body.optString("vc"))) {
            return error(10040, "验证码错误");
        }
        codes.remove("register:" + phone);
        User user = new User();
        user.uid = 1000 + users.size() + 1;
        user.ic = 80000 + user.uid;
        user.phone = phone;
        user.password = md5(body.optString("pw") + PASSWORD_SALT);
        user.devices.put(String.valueOf(device), System.currentTimeMillis());
        addScore(user, REGISTER_REWARD);
        for (User inviter : users.values()) {
            if (String.valueOf(inviter.ic).equals(body.optString("ic"))) {
                addScore(inviter, INVITE_REWARD);
            }
        }
        users.put(phone, user);
        return ok(userData(user)).put("msg", "注册成功");
    }

    private JSONObject login(String phone, String password, String device) throws JSONException {
        User user = users.get(phone);
        if (user == null) {
            return error(10010, "该手机号未注册");
        }
        if (!user.password.equals(password)) {
            return error(10020, "密码错误");
        }
        if (!user.devices.containsKey(String.valueOf(device))) {
            return error(10031, "新设备登录，请验证手机号");
        }
        return ok(userData(user)).put("msg", "登录成功");
    }

    /** Reset: a new password hash. Bind: the current hash, hashed once more by Api.resetPassword. */
    private JSONObject resetOrBind(boolean bind, JSONObject body, String device) throws JSONException {
        String phone = body.optString("pnum");
        User user = users.get(phone);
        if (user == null) {
            return error(10010, "该手机号未注册");
        }
        String purpose = bind ? "bind_device" : "reset_pwd";
        if (!checkCode(purpose, phone, body.optString("vc"))) {
            return error(10040, "验证码错误");
        }
        if (bind && !md5(user.password + PASSWORD_SALT).equals(body.optString("pw"))) {
            return error(10020, "密码错误");
        }
        // At most 3 phones bound within a month: a 4th cannot bind, and a reset from it binds nothing.
        long monthAgo = System.currentTimeMillis() - 30 * 86400000L;
        boolean full = !user.devices.containsKey(String.valueOf(device))
                && user.devices.values().stream().filter(t -> t > monthAgo).count() >= 3;
        if (bind && full) {
            return error(10033, "1个月内您只能登录3台手机");
        }
        codes.remove(purpose + ":" + phone);
        if (!bind) {
            user.password = body.optString("pw");
        }
        if (!full) {
            user.devices.put(String.valueOf(device), System.currentTimeMillis());
        }
        return ok(new JSONObject()).put("msg", bind ? "设备绑定成功" : "密码重置成功");
    }

    private JSONObject changePassword(JSONObject body) throws JSONException {
        User user = users.get(body.optString("pnum"));
        if (user == null || !String.valueOf(user.uid).equals(body.optString("uid"))) {
            return error(10010, "用户不存在");
        }
        if (!user.password.equals(md5(body.optString("pw") + PASSWORD_SALT))) {
            return error(10020, "原密码错误");
        }
        user.password = md5(body.optString("npw") + PASSWORD_SALT);
        return ok(new JSONObject()).put("msg", "密码修改成功");
    }

    private JSONObject signIn(User user) throws JSONException {
        if (user == null) {
            return error(10001, "请先登录");
        }
        String today = day(0);
        if (!today.equals(user.signDay)) {
            user.signDays = day(-1).equals(user.signDay) ? user.signDays + 1 : 1;
            user.signDay = today;
            addScore(user, signReward(user.signDays));
            JSONObject answer = ok(signData(user));
            return answer.put("msg", "签到成功");
        }
        return error(10042, "今天已经签到过了").put("data", signData(user));
    }

    private JSONObject signData(User user) throws JSONException {
        return new JSONObject().put("today_score", signReward(user.signDays))
                .put("tomorrow_score", signReward(user.signDays + 1))
                .put("duration_desc", "已连续签到" + user.signDays + "天")
                .put("tomorrow_desc", "连续签到奖励逐日增加");
    }

    /** Fen for the n-th day in a row: 5 more each day, at most 30. */
    private static int signReward(int days) {
        return Math.min(days, 6) * 5;
    }

    private JSONObject messageList(User user, int lastId) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = messages.size() - 1; i >= 0 && messages.get(i).getInt("id") > lastId; i--) {
            data.put(messages.get(i));
        }
        return ok(data);
    }

    private JSONObject markRead(User user, String ids) throws JSONException {
        if (user == null) {
            return error(10001, "请先登录");
        }
        for (String id : ids.split(",")) {
            if (id.trim().matches("\\d+")) {
                user.read.add(Integer.parseInt(id.trim()));
            }
        }
        return ok(new JSONObject());
    }

    private JSONObject shareWifi(JSONObject wifi) throws JSONException {
        if (wifi == null || wifi.optString("mac_address").isEmpty() || wifi.optString("password").isEmpty()) {
            return error(10060, "WiFi信息不完整");
        }
        String mac = wifi.getString("mac_address").toLowerCase();
        JSONObject entry = cloud.get(mac);
        if (entry == null) {
            entry = new JSONObject().put("password", new JSONArray());
            cloud.put(mac, entry);
        }
        entry.put("ssid", wifi.optString("ssid"));
        JSONArray passwords = entry.getJSONArray("password");
        String password = wifi.getString("password");
        for (int i = 0; i < passwords.length(); i++) {
            if (password.equals(passwords.getString(i))) {
                return ok(new JSONObject()).put("msg", "分享成功");
            }
        }
        passwords.put(password);
        return ok(new JSONObject()).put("msg", "分享成功");
    }

    private JSONObject matchWifi(JSONArray list) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            String mac = list.getJSONObject(i).optString("mac_address");
            JSONObject entry = cloud.get(mac.toLowerCase());
            if (entry != null) {
                data.put(new JSONObject(entry.toString()).put("mac_address", mac));
            }
        }
        return ok(data);
    }

    private JSONObject linkStatus(JSONArray list) throws JSONException {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject wifi = list.getJSONObject(i);
            linkStates.put(wifi.optString("mac_address").toLowerCase(), wifi);
        }
        return ok(new JSONObject());
    }

    private JSONObject userData(User user) throws JSONException {
        addScore(user, 0);
        return new JSONObject().put("uid", user.uid).put("ic", user.ic).put("score", user.score)
                .put("today_score", user.todayScore);
    }

    private void addScore(User user, int fen) {
        if (!day(0).equals(user.scoreDay)) {
            user.scoreDay = day(0);
            user.todayScore = 0;
        }
        user.score += fen;
        user.todayScore += fen;
    }

    /** The user named by the uid part of "Basic uid#...#...". */
    private User user(String auth) {
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        return byUid(auth.substring(6).split("#")[0]);
    }

    private User byUid(String uid) {
        for (User user : users.values()) {
            if (String.valueOf(user.uid).equals(uid)) {
                return user;
            }
        }
        return null;
    }

    /** Whether version a is newer than b, number by dotted number. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = parse(i < x.length ? x[i] : "0") - parse(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private static int parse(String number) {
        return number != null && number.matches("\\d+") ? Integer.parseInt(number) : 0;
    }

    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** A small solid PNG, kept under the MD5 of its bytes (the name the app checks its cache by). */
    private String picture(int rgb) {
        int width = 64;
        int height = 32;
        byte[] rows = new byte[height * (1 + width * 3)];
        for (int i = 0; i < rows.length; i++) {
            int x = i % (1 + width * 3);
            rows[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            z.write(rows);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        String name = md5(png.toByteArray());
        pictures.put(name, png.toByteArray());
        return name;
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(name);
        crc.update(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(name);
        png.writeBytes(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static String md5(String text) {
        try {
            return md5(text.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
