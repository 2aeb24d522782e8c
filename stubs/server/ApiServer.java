package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the app's HTTP API, which the code calls under five host names. In-memory state;
 * every answer is {"code","msg","data"} as ApiJsonParser reads it.
 */
public final class ApiServer implements HttpHandler {
    public static final String[] HOSTS = {"api.service.example", "api.lockservice.example",
            "api.app.example", "api.lockapp.example", "api.sample-service.example"};

    public static ApiServer start() {
        ApiServer api = new ApiServer();
        for (String host : HOSTS) {
            StubHttp.serve(host, api);
        }
        return api;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            JSONObject answer;
            if (path.equals("/v1/init/")) {
                answer = init();
            } else {
                StubHttp.reply(exchange, 404, "no such call: " + path);
                return;
            }
            StubHttp.reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            StubHttp.reply(exchange, 500, String.valueOf(e));
        }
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
        JSONObject data = new JSONObject().put("invite_reward", "200").put("register_reward", "200")
                .put("share_wifi_reward", "30").put("share_copywriter", copywriter);
        return ok(data).put("signin_reward", new JSONObject().put("today_score", "5"));
    }
}
