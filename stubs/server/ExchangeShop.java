package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in for the outside points shop (hosts b.exchange.example and b.shop.example) that the
 * exchange tab and the exchange records show in a WebView. Each page is plain HTML naming the user of
 * the data the app sends, with links to the lock:// addresses the app handles; it sells nothing.
 */
public final class ExchangeShop implements HttpHandler {
    public static final String[] HOSTS = {"b.exchange.example", "b.shop.example"};

    public static void start() {
        for (String host : HOSTS) {
            StubHttp.serve(host, new ExchangeShop());
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject data;
        try {
            data = new JSONObject(StubHttp.params(exchange.getRequestURI().getRawQuery()).getOrDefault("data", "{}"));
        } catch (JSONException e) {
            data = new JSONObject();
        }
        String user = data.has("uid") ? "<p>用户 " + data.optString("uid") + "（" + data.optString("pnum") + "）</p>"
                : "<p>" + link("lock://wifi-login", "登录后兑换") + "</p>";
        String links = "<p>" + link("lock://update-score", "刷新积分") + " " + link("lock://earn", "赚积分") + " "
                + link("lock://invite", "邀请好友") + "</p>";
        switch (exchange.getRequestURI().getPath()) {
            case "/duiba.do":
                ApiServer.page(exchange, ApiServer.html("积分商城", user + links));
                return;
            case "/webprolist.do":
                ApiServer.page(exchange, ApiServer.html("兑换现金", user + links));
                return;
            case "/webpaylist.do":
                ApiServer.page(exchange, ApiServer.html("兑换记录", user + "<p>暂无兑换记录</p>"));
                return;
            default:
                ApiServer.page(exchange, null);
        }
    }

    private static String link(String href, String text) {
        return "<a href=\"" + href + "\">" + text + "</a>";
    }
}
