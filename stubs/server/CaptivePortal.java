package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Replacement for a carrier hotspot's captive portal (one of the three kinds the SDK logs in to) and
 * for the connectivity probe behind it (www.baidu.com). Until an account logs in, the probe answers
 * 302 to the portal's login page; while a session is open it answers 200 with the home page (news
 * link). The login form posts the carrier's user and password fields; a good pair opens a session and
 * answers the page with the logout form; logout ends the session and shows the login page again.
 * The CMCC kind also keeps a JSESSIONID cookie from the login page, which login must present.
 */
public final class CaptivePortal implements HttpHandler {
    public static final String PROBE_HOST = "www.baidu.com";

    public enum Kind {
        CMCC("portal.cmcc-wlan.example", "USER", "PWD", "GB2312"),
        UNICOM("portal.unicom-wlan.example", "username", "password", "UTF-8"),
        CHINANET("portal.chinanet-wlan.example", "UserName", "PassWord", "GB2312");

        final String host;
        final String userField;
        final String passwordField;
        final String charset;

        Kind(String host, String userField, String passwordField, String charset) {
            this.host = host;
            this.userField = userField;
            this.passwordField = passwordField;
            this.charset = charset;
        }
    }

    private final Kind kind;
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> cookies = new HashSet<>();
    private int logins = 0;

    private CaptivePortal(Kind kind) {
        this.kind = kind;
    }

    public static CaptivePortal start(Kind kind) {
        CaptivePortal portal = new CaptivePortal(kind);
        StubHttp.serve(kind.host, portal);
        StubHttp.serve(PROBE_HOST, portal);
        return portal;
    }

    /** an account the carrier accepts */
    public synchronized void addAccount(String account, String password) {
        accounts.put(account, password);
    }

    /** the accounts logged in now */
    public synchronized Set<String> online() {
        return new HashSet<>(sessions.values());
    }

    /** successful logins so far */
    public synchronized int logins() {
        return logins;
    }

    /** the carrier's idle timeout: every session ends */
    public synchronized void expire() {
        sessions.clear();
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        if (PROBE_HOST.equals(host)) {
            if (!sessions.isEmpty()) {
                StubHttp.reply(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>百度一下</title></head>"
                        + "<body><a href=\"http://news.baidu.com\">新闻</a></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                exchange.getResponseHeaders().set("Location", "http://" + kind.host + "/index.do?wlanacname=ac-1");
                StubHttp.reply(exchange, 302, "text/html", new byte[0]);
            }
            return;
        }
        Map<String, String> params = StubHttp.params(exchange.getRequestURI().getRawQuery());
        params.putAll(StubHttp.params(StubHttp.body(exchange)));
        switch (exchange.getRequestURI().getPath()) {
            case "/index.do":
                if (kind == Kind.CMCC) {
                    String cookie = UUID.randomUUID().toString().replace("-", "");
                    cookies.add(cookie);
                    exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + cookie + "; Path=/");
                }
                page(exchange, loginPage("", ""));
                break;
            case "/login":
                page(exchange, login(exchange, params));
                break;
            case "/logout":
                page(exchange, logout(params));
                break;
            default:
                StubHttp.reply(exchange, 404, "no such page");
        }
    }

    private String login(HttpExchange exchange, Map<String, String> params) {
        if (kind == Kind.CMCC && !cookies.contains(cookie(exchange))) {
            return loginPage("-4", "会话已过期，请重新打开登录页");
        }
        String account = params.get(kind.userField);
        String password = accounts.get(account);
        if (password == null || !password.equals(params.get(kind.passwordField))) {
            return loginPage("-2", "帐号或密码错误");
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, account);
        logins++;
        return "<html><body><p id=\"msg\">认证成功</p>"
                + "<form name=\"logoutform\" method=\"post\" action=\"http://" + kind.host + "/logout\">"
                + "<input type=\"hidden\" name=\"session\" value=\"" + session + "\"/>"
                + "<input type=\"submit\" value=\"下线\"/></form></body></html>";
    }

    private String logout(Map<String, String> params) {
        String account = sessions.get(params.get("session"));
        // the CMCC logout request names the account as well
        if (account == null || (kind == Kind.CMCC && !account.equals(params.get(kind.userField)))) {
            return "<html><body><p id=\"msg\">下线失败：会话不存在</p></body></html>";
        }
        sessions.remove(params.get("session"));
        return loginPage("", "您已下线");
    }

    private String loginPage(String errcode, String msg) {
        return "<html><head><title>WLAN</title></head><body><p id=\"msg\">" + msg + "</p>"
                + "<form name=\"loginform\" method=\"post\" action=\"http://" + kind.host + "/login\">"
                + "<input type=\"hidden\" name=\"wlanacname\" value=\"ac-1\"/>"
                + "<input type=\"hidden\" name=\"errcode\" value=\"" + errcode + "\"/>"
                + "<input type=\"text\" name=\"" + kind.userField + "\" value=\"\"/>"
                + "<input type=\"password\" name=\"" + kind.passwordField + "\" value=\"\"/>"
                + "<input type=\"submit\" value=\"登录\"/></form></body></html>";
    }

    private static String cookie(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                if (part.trim().startsWith("JSESSIONID=")) {
                    return part.trim().substring("JSESSIONID=".length());
                }
            }
        }
        return null;
    }

    private void page(HttpExchange exchange, String html) throws IOException {
        StubHttp.reply(exchange, 200, "text/html; charset=" + kind.charset, html.getBytes(kind.charset));
    }
}
