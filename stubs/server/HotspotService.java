package server;

import com.evtatix.demo.jni.ShadowJNI;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Replacement for the portal-login SDK's service (host sdk.hotspot-service.example), in memory:
 * device activation, partner-member login, carrier accounts handed out per hotspot kind (apid), the
 * local account list update, offline, heartbeat, connection notices, AP info and event uploads.
 * Request and reply bodies use the cipher of the wifiin-jni replacement (ShadowJNI) both ways; a
 * "?gzip" request is compressed as well. Answers are {"status","msg","fields"}.
 */
public final class HotspotService implements HttpHandler {
    public static final String HOST = "sdk.hotspot-service.example";
    /** the calls of a logged-in user (userId and token) */
    private static final Set<String> USER_CALLS = Set.of("/account/retrieve", "/account/update", "/offline",
            "/heart", "/notify/connection", "/apinfo", "/event");

    private final Set<String> partners = new HashSet<>();
    private final Map<String, Integer> deviceUsers = new HashMap<>();
    private final Map<Integer, String> tokens = new HashMap<>();
    private final Map<Integer, String> members = new HashMap<>();
    private final Map<Integer, JsonArray> accounts = new HashMap<>();
    private final JsonArray clientAccounts = new JsonArray();
    private int accountVersion = 0;
    private int nextId = 1;

    /** what the SDK reported, in arrival order */
    public final List<JsonObject> heartbeats = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> notices = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> apInfos = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
    public final List<Integer> offline = Collections.synchronizedList(new ArrayList<>());

    public static HotspotService start() {
        HotspotService service = new HotspotService();
        StubHttp.serve(HOST, service);
        return service;
    }

    /** a partner whose members may bind */
    public synchronized void addPartner(String partnerKey) {
        partners.add(partnerKey);
    }

    /** a carrier account handed out for hotspots of kind apid; returns its id */
    public synchronized int addAccount(int apid, String account, String password) {
        JsonObject item = new JsonObject();
        item.addProperty("id", nextId++);
        item.addProperty("account", account);
        item.addProperty("password", password);
        accounts.computeIfAbsent(apid, k -> new JsonArray()).add(item);
        return item.get("id").getAsInt();
    }

    /** an account of the local account list (region nation, province or city); raises its version */
    public synchronized void addClientAccount(int apid, String region, String account, String password) {
        JsonObject item = new JsonObject();
        item.addProperty("id", nextId++);
        item.addProperty("apid", apid);
        item.addProperty("account", account);
        item.addProperty("password", password);
        item.addProperty("region", region);
        item.addProperty("authRegion", region);
        clientAccounts.add(item);
        accountVersion++;
    }

    /** the partner member bound to a user, as "partnerKey/partnerUserId" */
    public synchronized String memberOf(int userId) {
        return members.get(userId);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean gzip = "gzip".equals(exchange.getRequestURI().getQuery());
        String plain = ShadowJNI.decode(StubHttp.body(exchange), gzip);
        JsonObject answer;
        try {
            answer = answer(path, JsonParser.parseString(plain).getAsJsonObject());
        } catch (RuntimeException e) {
            answer = status(-100, "bad request: " + e);
        }
        if (answer == null) {
            StubHttp.reply(exchange, 404, "no such call: " + path);
            return;
        }
        StubHttp.reply(exchange, 200, "text/plain; charset=utf-8",
                ShadowJNI.encode(answer.toString(), gzip).getBytes(StandardCharsets.UTF_8));
    }

    private synchronized JsonObject answer(String path, JsonObject request) {
        switch (path) {
            case "/activate":
                return activate(request);
            case "/user/login":
                return login(request);
            default:
        }
        if (!USER_CALLS.contains(path)) {
            return null;
        }
        int userId = number(request, "userId");
        String token = request.has("token") && !request.get("token").isJsonNull() ? request.get("token").getAsString() : "";
        if (!token.equals(tokens.get(userId))) {
            return status(-5, "token失效，请重新登录");
        }
        switch (path) {
            case "/account/retrieve":
                return retrieve(request);
            case "/account/update":
                return update(request);
            case "/offline":
                offline.add(userId);
                break;
            case "/heart":
                heartbeats.add(request);
                break;
            case "/notify/connection":
                notices.add(request);
                break;
            case "/apinfo":
                apInfos.add(request);
                break;
            default:
                events.add(request);
        }
        return status(1, "ok");
    }

    private JsonObject activate(JsonObject request) {
        String deviceId = request.get("deviceId").getAsString();
        if (!ShadowJNI.sign(deviceId, request.get("time").getAsString()).equals(request.get("verify").getAsString())) {
            return status(-4, "签名校验失败");
        }
        Integer userId = deviceUsers.computeIfAbsent(deviceId, k -> nextId++);
        JsonObject fields = new JsonObject();
        fields.addProperty("userId", userId);
        return status(1, "ok", fields);
    }

    private JsonObject login(JsonObject request) {
        String deviceId = request.get("deviceId").getAsString();
        if (!ShadowJNI.sign(deviceId, request.get("time").getAsString()).equals(request.get("verify").getAsString())) {
            return status(-4, "签名校验失败");
        }
        Integer userId = deviceUsers.get(deviceId);
        if (userId == null) {
            return status(-2, "设备未激活");
        }
        String partnerKey = request.get("sdkPartnerKey").getAsString();
        String member = request.get("sdkPartnerUserId").getAsString();
        if (!partners.contains(partnerKey) || member.isEmpty()) {
            return status(-3, "合作方未授权");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(userId, token);
        members.put(userId, partnerKey + "/" + member);
        JsonObject fields = new JsonObject();
        fields.addProperty("userId", userId);
        fields.addProperty("token", token);
        fields.addProperty("loginType", -1);
        return status(1, "ok", fields);
    }

    private JsonObject retrieve(JsonObject request) {
        JsonArray list = accounts.get(number(request, "apid"));
        if (list == null || list.size() == 0) {
            return status(-1, "该热点暂无可用帐号");
        }
        JsonObject fields = new JsonObject();
        fields.add("accounts", list.deepCopy());
        return status(1, "ok", fields);
    }

    private JsonObject update(JsonObject request) {
        JsonObject fields = new JsonObject();
        fields.addProperty("accountVersion", String.valueOf(accountVersion));
        if (number(request, "accountVersion") >= accountVersion) {
            return status(0, "已是最新", fields);
        }
        fields.add("clientAccountList", clientAccounts.deepCopy());
        return status(1, "ok", fields);
    }

    private static int number(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static JsonObject status(int status, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static JsonObject status(int status, String msg, JsonObject fields) {
        JsonObject answer = status(status, msg);
        answer.add("fields", fields);
        return answer;
    }
}
