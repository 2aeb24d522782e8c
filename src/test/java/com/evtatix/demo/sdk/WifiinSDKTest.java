/*
 * Robolectric tests that drive WifiinSDK's public calls (memberBind, connect, disConnect, release,
 * setLocationInfo) against stub HTTP servers: HotspotService plays the SDK's backend and
 * CaptivePortal plays each carrier's login portal. A typical test binds a member, registers one
 * account on both the service and the portal, then connects and checks the callbacks and the
 * server-side records. Every wait goes through await, which also makes the shadowed device join
 * whatever network the SDK enabled. The SDK reports from its own threads into Bind and Calls.
 * setUp and tearDown give each test a fresh service and a released SDK instance.
 */
package com.evtatix.demo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.bralazo.lock.wifi.Core;
import com.evtatix.demo.common.util.GzipUtils;
import com.evtatix.demo.common.util.LocalStore;
import com.evtatix.demo.core.WifiInConstants;
import com.evtatix.demo.entity.Address;
import com.evtatix.demo.jni.ShadowJNI;
import com.evtatix.demo.net.PortalLogin;
import com.evtatix.demo.tools.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import server.CaptivePortal;
import server.HotspotService;
import server.StubHttp;

/** The portal-login SDK's public calls against the replacement SDK service and captive portals. */
@RunWith(RobolectricTestRunner.class)
public class WifiinSDKTest {
    /**
     * Registered with the service in setUp, so a bind with this key succeeds; a bind with an empty
     * key fails with 2004.
     */
    private static final String PARTNER = "partner-key";
    /**
     * The service records the binding as PARTNER + "/" + MEMBER against the SDK's user id.
     */
    private static final String MEMBER = "member-1";

    private Application app;
    private WifiManager wifi;
    private ConnectivityManager connectivity;
    private HotspotService service;
    /**
     * One recorder per test, since JUnit builds a new test instance for each test; tests that
     * connect twice reset its flags by hand.
     */
    private final Calls calls = new Calls();

    @Before
    public void setUp() {
        Core.freshProcess();
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A fresh service per test, so accounts, heartbeats and reports from one test never reach
        // the next.
        service = HotspotService.start();
        service.addPartner(PARTNER);
    }

    @After
    public void tearDown() {
        // Releasing drops the SDK's per-app instance, so the next test's getInstance starts from a
        // clean state, as releaseStopsTheSessionClockAndDropsTheInstance checks.
        WifiinSDK.getInstance(app).release();
        StubHttp.stop();
        // HttpConnector turns redirects off for every HttpURLConnection of the process
        HttpURLConnection.setFollowRedirects(true);
    }

    @Test
    public void memberBindActivatesLogsInAndKeepsTheBinding() {
        // A local client account for apid 1; after the bind, the SDK downloads this list and
        // stores its version.
        service.addClientAccount(1, "city", "13900000000", "local-pw");
        Bind bind = bind(PARTNER, MEMBER);

        assertTrue(bind.success);
        WifiinSDK sdk = WifiinSDK.getInstance(app);
        assertTrue(sdk.isBind(MEMBER));
        assertFalse(sdk.isBind("member-2"));
        // The SDK keeps the user id under KEY_USERID in the "wifi_in" preferences; 0 here would
        // mean no id was stored.
        int userId = app.getSharedPreferences("wifi_in", Context.MODE_PRIVATE).getInt("KEY_USERID", 0);
        assertEquals(PARTNER + "/" + MEMBER, service.memberOf(userId));
        // the local account list comes down after the bind, on its own thread
        await(() -> "1".equals(app.getSharedPreferences("wifi_in", Context.MODE_PRIVATE)
                .getString("clientAccountsVersion", "")));
    }

    @Test
    public void connectLogsInToTheCarrierPortalWithAnAccountFromTheService() {
        bind(PARTNER, MEMBER);
        // The same credentials go to the service (apid 1) and the portal, so the account that the
        // SDK fetches is the one that the portal accepts.
        CaptivePortal portal = carrier(CaptivePortal.Kind.CMCC, 1, "13800000000", "secret");

        connect("CMCC");

        assertTrue(calls.success);
        // Progress steps must arrive in exactly this order, with nothing between them.
        assertEquals(List.of(1002, 1003, 1005), calls.progress);
        // copyOf takes a snapshot of the portal's online set so it can be compared with a list.
        assertEquals(List.of("13800000000"), List.copyOf(portal.online()));
        assertTrue(WifiinSDK.getInstance(app).isConnected());
        assertEquals("CMCC", WifiinSDK.getInstance(app).getCurentSSID());
    }

    @Test
    public void onTheCarrierWifiALocalAccountFetchesTheServiceAccountThenMakesWayForIt() {
        // The local account and the service account sit on the same portal, so both logins can
        // succeed.
        service.addClientAccount(1, "city", "local-user", "local-pw");
        bind(PARTNER, MEMBER);
        CaptivePortal portal = carrier(CaptivePortal.Kind.CMCC, 1, "server-user", "server-pw");
        portal.addAccount("local-user", "local-pw");
        WifiConfiguration cmcc = new WifiConfiguration();
        // Android keeps SSIDs in quotes; joinEnabledNetwork strips them before it reports the
        // connection.
        cmcc.SSID = "\"CMCC\"";
        wifi.enableNetwork(wifi.addNetwork(cmcc), true);
        // The device is already on CMCC before connect, which is the case this test covers.
        joinEnabledNetwork();

        connect("CMCC");

        // Two logins: first the local account, then the service account, and only the latter is
        // still online afterwards.
        assertEquals(2, portal.logins());
        assertEquals(List.of("server-user"), List.copyOf(portal.online()));
    }

    @Test
    public void connectedSessionSendsHeartbeatNoticeApInfoAndEvents() {
        bind(PARTNER, MEMBER);
        int accountId = service.addAccount(1, "13800000000", "secret");
        CaptivePortal.start(CaptivePortal.Kind.CMCC).addAccount("13800000000", "secret");
        // The integer coordinates 39L and 116L widen to the double parameters that
        // setLocationInfoSavesEachFieldInItsPlace passes as 39.98 and 116.31.
        WifiinSDK.getInstance(app).setLocationInfo("bj", "中关村大街", "海淀区", "北京市", "北京", "1号", 39L, 116L, 0);

        connect("CMCC");
        // Heartbeat, notice, AP info and the EndConnectAp event are all sent asynchronously, so
        // the test waits for all four before it reads any of them.
        await(() -> !service.heartbeats.isEmpty() && !service.notices.isEmpty() && !service.apInfos.isEmpty()
                && service.events.stream().anyMatch(e -> e.toString().contains("EndConnectAp")));

        JsonObject heartbeat = service.heartbeats.get(0);
        assertEquals("CMCC", heartbeat.get("networkType").getAsString());
        assertEquals(accountId, heartbeat.get("accountId").getAsInt());
        assertEquals(accountId, service.notices.get(0).getAsJsonObject("successApAccount").get("account").getAsInt());
        // The BSSID "aa:bb:cc:dd:ee:ff" set in joinEnabledNetwork arrives with its colons removed.
        assertEquals("aabbccddeeff", service.apInfos.get(0).get("mac").getAsString());
        // onUpdateTime ticks show that the session clock started.
        assertFalse(calls.times.isEmpty());
    }

    @Test
    public void failedHeartbeatLogsInToThePortalAgain() {
        CaptivePortal portal = loggedInAgain(CaptivePortal.Kind.CMCC, 1, "CMCC");

        assertEquals(List.of("13800000000"), List.copyOf(portal.online()));
    }

    @Test
    public void disconnectAfterAUnicomReLoginLogsOutOfThePortal() {
        CaptivePortal portal = loggedInAgain(CaptivePortal.Kind.UNICOM, 2, "ChinaUnicom");

        WifiinSDK.getInstance(app).disConnect();
        await(() -> calls.disconnected);

        assertTrue(portal.online().isEmpty());
    }

    @Test
    public void disconnectLogsOutOfThePortalAndReportsOffline() {
        bind(PARTNER, MEMBER);
        CaptivePortal portal = carrier(CaptivePortal.Kind.CMCC, 1, "13800000000", "secret");
        connect("CMCC");

        WifiinSDK.getInstance(app).disConnect();
        await(() -> calls.disconnected);

        assertTrue(portal.online().isEmpty());
        // Exactly one offline report per disconnect.
        assertEquals(1, service.offline.size());
        assertFalse(WifiinSDK.getInstance(app).isConnected());
        assertEquals("", WifiinSDK.getInstance(app).getCurentSSID());
    }

    @Test
    public void releaseStopsTheSessionClockAndDropsTheInstance() throws InterruptedException {
        bind(PARTNER, MEMBER);
        carrier(CaptivePortal.Kind.CMCC, 1, "13800000000", "secret");
        connect("CMCC");
        // Two ticks show that the clock is running before release.
        await(() -> calls.times.size() >= 2);

        WifiinSDK.getInstance(app).release();
        // Idling runs anything already posted, so the count taken next is stable.
        shadowOf(Looper.getMainLooper()).idle();
        int ticks = calls.times.size();
        // 2.5 s of wall time plus a second idle gives any clock that survived release the chance
        // to tick; the count must stay the same.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ticks, calls.times.size());
        // After release, getInstance yields an instance that is not connected.
        assertFalse(WifiinSDK.getInstance(app).isConnected());
    }

    @Test
    public void unicomAndChinaNetPortalsLogInAndOut() {
        bind(PARTNER, MEMBER);
        CaptivePortal unicom = carrier(CaptivePortal.Kind.UNICOM, 2, "unicom-user", "u-secret");
        connect("ChinaUnicom");
        assertEquals(List.of("unicom-user"), List.copyOf(unicom.online()));
        WifiinSDK.getInstance(app).disConnect();
        await(() -> calls.disconnected);
        assertTrue(unicom.online().isEmpty());

        // success is cleared so the connect helper waits for the second connect and not the first;
        // disconnected is cleared the same way further down.
        calls.success = false;
        CaptivePortal chinaNet = carrier(CaptivePortal.Kind.CHINANET, 3, "chinanet-user", "c-secret");
        connect("ChinaNet");
        assertEquals(List.of("chinanet-user"), List.copyOf(chinaNet.online()));
        calls.disconnected = false;
        WifiinSDK.getInstance(app).disConnect();
        await(() -> calls.disconnected);
        assertTrue(chinaNet.online().isEmpty());
    }

    @Test
    public void anAppBindWithoutPartnerKeyLeavesConnectUnbound() {
        // An empty partner key makes the bind fail; connect is called directly because the helper
        // would assert that no errors occurred.
        Bind bind = bind("", MEMBER);
        WifiinSDK.getInstance(app).connect("CMCC", calls, "", "", "");

        assertEquals(2004, bind.error);
        // No await: 2013 must already be reported by the time connect returns.
        assertEquals(List.of(2013), calls.errors);
    }

    @Test
    public void connectRejectsUnsupportedSsidWifiOffAndASecondTap() {
        bind(PARTNER, MEMBER);
        WifiinSDK sdk = WifiinSDK.getInstance(app);
        // 2001 for an SSID that is not a carrier network, then 2002 with Wi-Fi off; both arrive
        // without any wait.
        sdk.connect("HomeWifi", calls, "", "", "");
        wifi.setWifiEnabled(false);
        sdk.connect("CMCC", calls, "", "", "");
        assertEquals(List.of(2001, 2002), calls.errors);

        wifi.setWifiEnabled(true);
        carrier(CaptivePortal.Kind.CMCC, 1, "13800000000", "secret");
        sdk.connect("CMCC", calls, "", "", "");
        // A second tap while the first connect is running gets 1004, and the first connect still
        // succeeds.
        sdk.connect("CMCC", calls, "", "", "");
        await(() -> calls.success);
        assertEquals(List.of(2001, 2002, 1004), calls.errors);
    }

    @Test
    public void rejectedPortalLoginEndsInError() {
        bind(PARTNER, MEMBER);
        // The service hands out "stale" while the portal expects "secret", so the portal rejects
        // the login (2022) and the current SSID is cleared.
        service.addAccount(1, "13800000000", "stale");
        CaptivePortal portal = CaptivePortal.start(CaptivePortal.Kind.CMCC);
        portal.addAccount("13800000000", "secret");

        WifiinSDK.getInstance(app).connect("CMCC", calls, "", "", "");
        await(() -> !calls.errors.isEmpty());

        assertEquals(List.of(2022), calls.errors);
        assertTrue(portal.online().isEmpty());
        assertEquals("", WifiinSDK.getInstance(app).getCurentSSID());
    }

    @Test
    public void anEmptyAccountListFromTheServiceEndsInAnAccountError() {
        bind(PARTNER, MEMBER);
        CaptivePortal.start(CaptivePortal.Kind.CMCC).addAccount("13800000000", "secret");
        // The service host now gets this handler: every path except /account/retrieve still goes
        // to the real service.
        StubHttp.serve(HotspotService.HOST, exchange -> {
            if (!"/account/retrieve".equals(exchange.getRequestURI().getPath())) {
                service.handle(exchange);
                return;
            }
            // The request body is read before the reply goes out.
            StubHttp.body(exchange);
            String answer = "{\"status\":1,\"msg\":\"ok\",\"fields\":{\"accounts\":[]}}";
            // The answer is encoded as the service's replies are, with gzip only when the query is
            // exactly "gzip"; an empty accounts list must end in 2026.
            StubHttp.reply(exchange, 200, "text/plain; charset=utf-8", ShadowJNI.encode(answer,
                    "gzip".equals(exchange.getRequestURI().getQuery())).getBytes(StandardCharsets.UTF_8));
        });

        WifiinSDK.getInstance(app).connect("CMCC", calls, "", "", "");
        await(() -> !calls.errors.isEmpty());

        assertEquals(List.of(2026), calls.errors);
    }

    @Test
    public void setLocationInfoSavesEachFieldInItsPlace() {
        // Argument order differs from the Address fields: "北京" becomes the province, "北京市" the
        // city, "海淀区" the district, "中关村大街" the street and "1号" the street number; "bj" is not
        // checked.
        WifiinSDK.getInstance(app).setLocationInfo("bj", "中关村大街", "海淀区", "北京市", "北京", "1号", 39.98, 116.31, 0);

        Address address = AppUtils.getSavedAddress(app);
        assertEquals(List.of("北京", "北京市", "海淀区", "中关村大街", "1号"), List.of(address.getProvince(),
                address.getCity(), address.getDistrict(), address.getStreet(), address.getStreetNumber()));
        assertEquals(39.98, address.getLatitude(), 1e-9);
        assertEquals(116.31, address.getLongitude(), 1e-9);
    }

    @Test
    public void writeReplacesAnEmptyStoredValue() {
        // The SDK instance exists before the store is opened on WifiInConstants.DB_PATH_FORMAT.
        WifiinSDK.getInstance(app);
        LocalStore store = new LocalStore(app, WifiInConstants.DB_PATH_FORMAT);
        store.write("note", "");
        store.write("note", "second");

        assertEquals("second", store.queryValue("note"));
    }

    @Test
    public void aesTextsOfOnePlainTextDifferAndEachDecrypts() throws Exception {
        String first = AppUtils.encryptAes("key", "13800000000");
        String second = AppUtils.encryptAes("key", "13800000000");

        // Two encryptions of one text differ, yet both decrypt to it.
        assertFalse(first.equals(second));
        assertEquals("13800000000", AppUtils.decryptAes("key", first));
        assertEquals("13800000000", AppUtils.decryptAes("key", second));
    }

    @Test
    public void gzipTextDecompressesToTheSameText() throws Exception {
        String text = "{\"ApName\":\"CMCC\",\"City\":\"北京市\"}";

        assertEquals(text, GzipUtils.decompressString(GzipUtils.compressString(text)));
    }

    /**
     * The apid ties the account to a carrier as these tests use them: 1 for CMCC, 2 for UNICOM, 3
     * for CHINANET.
     */
    private CaptivePortal carrier(CaptivePortal.Kind kind, int apid, String account, String password) {
        service.addAccount(apid, account, password);
        CaptivePortal portal = CaptivePortal.start(kind);
        portal.addAccount(account, password);
        return portal;
    }

    /** Connected, then the service is out of reach and the carrier drops the session: the SDK logs in again. */
    private CaptivePortal loggedInAgain(CaptivePortal.Kind kind, int apid, String ssid) {
        bind(PARTNER, MEMBER);
        CaptivePortal portal = carrier(kind, apid, "13800000000", "secret");
        connect(ssid);
        // From here on, every request to the service host gets a 503, so heartbeats fail; expire
        // then drops the portal session.
        StubHttp.serve(HotspotService.HOST, exchange -> StubHttp.reply(exchange, 503, ""));
        portal.expire();
        // Done only when the second login has happened and the SDK's relogin flag has cleared.
        await(() -> portal.logins() == 2 && !WifiinSDK.getInstance(app).relogin);
        return portal;
    }

    private void connect(String ssid) {
        WifiinSDK.getInstance(app).connect(ssid, calls, "", "", "");
        // Waits for either outcome, so a failed connect surfaces its error codes in the assertion
        // instead of timing out.
        await(() -> calls.success || !calls.errors.isEmpty());
        assertEquals(List.of(), calls.errors);
    }

    private Bind bind(String partnerKey, String member) {
        Bind bind = new Bind();
        WifiinSDK.getInstance(app).memberBind(partnerKey, member, bind);
        await(() -> bind.done);
        return bind;
    }

    /** Runs the main looper until done; the device joins the network that the SDK enables. */
    private void await(BooleanSupplier done) {
        // A 60000 limit on the wait; the network step runs before each check, so a network that
        // the SDK enables is joined before the condition is read.
        Core.waitFor(60000, () -> {
            joinEnabledNetwork();
            return done.getAsBoolean();
        });
    }

    /**
     * As the device does: Wi-Fi joins the network that the SDK enables and becomes the active one
     * (mobile data drops); when that network is removed, the device falls back to mobile data.
     */
    private void joinEnabledNetwork() {
        WifiInfo current = wifi.getConnectionInfo();
        boolean onWifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        // The SDK removed the network the device is on: Wi-Fi drops and mobile data becomes the
        // active network.
        if (onWifi && shadowOf(wifi).getWifiConfiguration(current.getNetworkId()) == null) {
            network(ConnectivityManager.TYPE_WIFI, false);
            shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, true));
            onWifi = false;
        }
        Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
        WifiConfiguration config = enabled == null ? null : shadowOf(wifi).getWifiConfiguration(enabled.first);
        // Nothing enabled, or already on the enabled network: return, so repeated polls do not
        // send the broadcast again.
        if (config == null || (onWifi && current.getNetworkId() == enabled.first)) {
            return;
        }
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID without quotes and a fixed BSSID, which the AP-info report later sends as its
        // mac.
        shadowOf(info).setSSID(config.SSID.replace("\"", ""));
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setNetworkId(enabled.first);
        shadowOf(wifi).setConnectionInfo(info);
        network(ConnectivityManager.TYPE_MOBILE, false);
        NetworkInfo wifiNetwork = network(ConnectivityManager.TYPE_WIFI, true);
        shadowOf(connectivity).setActiveNetworkInfo(wifiNetwork);
        // The SDK learns of the join only through this broadcast, after the active network has
        // already become Wi-Fi.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, wifiNetwork));
    }

    private NetworkInfo network(int type, boolean connected) {
        // Subtype 0 and available true; the DetailedState and State values agree with connected.
        NetworkInfo network = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0,
                true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // Registers the info for its type, so getNetworkInfo(type) returns it.
        shadowOf(connectivity).setNetworkInfo(type, network);
        return network;
    }

    /**
     * Fields are volatile because the SDK sets them from its threads while await polls them; done
     * is set on both outcomes, and error stays 0 after a success.
     */
    private static final class Bind implements IWifiinMemberBindCallback {
        volatile boolean done;
        volatile boolean success;
        volatile int error;

        @Override
        public void onSuccess() {
            success = true;
            done = true;
        }

        @Override
        public void onFail(int err, String msg) {
            error = err;
            done = true;
        }
    }

    /**
     * Copy-on-write lists, because the SDK appends from its threads while the test reads and
     * clears them.
     */
    private static final class Calls implements IWifiinWifiCallback {
        final List<Integer> progress = new CopyOnWriteArrayList<>();
        final List<Integer> errors = new CopyOnWriteArrayList<>();
        final List<Long> times = new CopyOnWriteArrayList<>();
        volatile boolean success;
        volatile boolean disconnected;

        @Override
        public void onConnectSuccess() {
            success = true;
        }

        @Override
        public void onConnectError(int errorCode, String msg) {
            errors.add(errorCode);
        }

        @Override
        public void onConnectProgress(int step, String msg) {
            progress.add(step);
        }

        @Override
        public void onDisconnectSuccess() {
            disconnected = true;
        }

        @Override
        public void onDisconnectError(String message) {
        }

        @Override
        public void onUpdateTime(long time) {
            times.add(time);
        }

        @Override
        public void wifiFound() {
        }

        @Override
        public void wifiLose() {
        }

        @Override
        public void heartbeat(int index) {
        }
    }

    @Test
    public void redirectCyclesEndTheConnectInAnError() {
        bind(PARTNER, MEMBER);
        CaptivePortal unicom = carrier(CaptivePortal.Kind.UNICOM, 2, "unicom-user", "u-secret");
        String unicomHost = "portal.unicom-wlan.example";
        // The login path redirects to itself, so the UNICOM login never leaves the cycle and ends
        // in 2022.
        StubHttp.serve(unicomHost, exchange -> {
            if (exchange.getRequestURI().getPath().equals("/login")) {
                redirect(exchange, "http://" + unicomHost + "/login");
            } else {
                unicom.handle(exchange);
            }
        });
        WifiinSDK.getInstance(app).connect("ChinaUnicom", calls, "", "", "");
        await(() -> !calls.errors.isEmpty());
        assertEquals(List.of(2022), calls.errors);

        carrier(CaptivePortal.Kind.CMCC, 1, "13800000000", "secret");
        // The connectivity probe now redirects to an unrelated host; connects on both SSIDs must
        // end in an error without success.
        StubHttp.serve(CaptivePortal.PROBE_HOST, exchange -> redirect(exchange, "http://www.baidu.com/"));
        for (String ssid : new String[]{"CMCC", "ChinaUnicom"}) {
            // Cleared each round, so the await waits for the current SSID's error.
            calls.errors.clear();
            WifiinSDK.getInstance(app).connect(ssid, calls, "", "", "");
            await(() -> !calls.errors.isEmpty());
            assertFalse(calls.success);
        }
    }

    @Test
    public void aLogoutAnsweredByARedirectToTheLoginPageSucceeds() {
        CaptivePortal cmcc = CaptivePortal.start(CaptivePortal.Kind.CMCC);
        String cmccHost = "portal.cmcc-wlan.example";
        // A POST to logout is answered with a 302 back to the login page, and logout must still
        // return true.
        StubHttp.serve(cmccHost, exchange -> {
            if (exchange.getRequestMethod().equals("POST")) {
                redirect(exchange, "http://" + cmccHost + "/index.do");
            } else {
                cmcc.handle(exchange);
            }
        });

        assertTrue(new PortalLogin().logout("http://" + cmccHost + "/logout", "session=s1&USER=13800000000", ""));
    }

    /**
     * A 302 with the Location header and an empty body.
     */
    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        StubHttp.reply(exchange, 302, "text/html", new byte[0]);
    }
}
