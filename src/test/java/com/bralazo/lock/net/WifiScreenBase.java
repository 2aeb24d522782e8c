/*
 * Base for the WiFi-screen tests. Each test's application is created only after the API server is
 * serving, and every request to that server is recorded as path plus body. Helpers play the
 * system's WiFi broadcasts through Robolectric's shadows in the order a device sends them: scan
 * results after a disconnect, connection info before CONNECTED. Other helpers read the screen back
 * as rows, drawer texts and status text, and tap rows. Most helpers end by idling the main looper
 * or waiting on a condition, so callers can assert right after them.
 */
package com.bralazo.lock.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.WifiDbHelper;
import com.bralazo.lock.wifi.Core;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import server.CaptivePortal;
import server.StubHttp;

/**
 * The WiFi tab as the app shows it: MainActivity started as the launcher starts it, the device's
 * WiFi fed through Robolectric's shadows (the system broadcasts are sent here, as the system would),
 * and the replacement API server running, its requests to api.service.example recorded.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
abstract class WifiScreenBase extends Core {
    static final String OPEN_BSSID = "02:00:00:00:00:01";
    static final String PSK_BSSID = "02:00:00:00:00:02";

    LockApplication app;
    /**
     * Written on the server's handler thread and read on the test thread, hence a copy-on-write
     * list; each entry is the request path, a space and the body.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    ShadowWifiManager wifi;
    MainActivity main;
    ActivityController<MainActivity> controller;
    WiFiManagerFragment f;

    /** The servers are up before the app starts (the application is created lazily, here). */
    @Before
    public void setUpScreen() throws Exception {
        // the app is made here, after the servers: it opens the WiFi database afresh
        drop(WifiDbHelper.class);
        // Reading the body uses up the request stream, so it is put back as a new stream before
        // api handles the exchange; the null output leaves the response stream as it was.
        StubHttp.serve("api.service.example", exchange -> {
            String body = StubHttp.body(exchange);
            requests.add(exchange.getRequestURI().getPath() + " " + body);
            exchange.setStreams(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), null);
            api.handle(exchange);
        });
        // With lazy loading on, this call is what creates the application, so it runs only once
        // the server above is up.
        app = (LockApplication) RuntimeEnvironment.getApplication();
        // the start's init call brings the rewards and share texts
        waitFor(() -> app.appConfig != null && app.appConfig.getRegisterBonus() != null);
        wifi = shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
    }

    @After
    public void tearDownScreen() {
        // the screen's scan timer and the portal SDK are let go, as when the app closes
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts MainActivity for a user who opened the WiFi tab before. */
    void start() {
        // Clearing the first-come flag makes the app treat the user as one who opened the tab
        // before; startFirstTime skips this step.
        AppHelper.clearFirstComeFlag(app);
        startFirstTime();
    }

    /** Starts MainActivity as the launcher does; its default tab is the WiFi screen. */
    void startFirstTime() {
        // setup() runs create, start and resume and makes the activity visible, so the fragment is
        // attached when it is read below.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        main = controller.get();
        try {
            // The fragment sits in a private field; if that field is renamed, the test fails here
            // with an IllegalStateException rather than later on a null.
            Field tab = MainActivity.class.getDeclaredField("wifiFragment");
            tab.setAccessible(true);
            f = (WiFiManagerFragment) tab.get(main);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** Logs a user in as LoginActivity does after the server accepted the password. */
    void logIn() {
        UserInfo user = new UserInfo();
        user.setUid(1001);
        user.setIc(81001);
        user.setScore(1234);
        user.setTodayScore(30);
        user.setPhone("13800000001");
        user.setPassword("hash");
        app.setUser(user);
        app.setLoginStatus(1);
    }

    static ScanResult ap(String ssid, String bssid, String caps, int level) {
        // Every result uses 2437 MHz, the 2.4 GHz channel 6; only SSID, BSSID, capabilities and
        // level vary.
        return ShadowScanResult.newInstance(ssid, bssid, caps, level, 2437);
    }

    /** The system reports not connected (sticky on a device), then new scan results. */
    void scan(ScanResult... results) {
        networkState(NetworkInfo.DetailedState.DISCONNECTED);
        wifi.setScanResults(java.util.Arrays.asList(results));
        // Cleared before the broadcast so the wait below can only match this scan's lookup.
        requests.clear();
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // the lookup's answer rebuilt the list: the header counts what was found
        waitFor(() -> requests.stream().anyMatch(r -> r.startsWith("/v1/wifi/cloud/match/"))
                && (status().startsWith("发现") || status().startsWith("未发现")));
    }

    void networkState(NetworkInfo.DetailedState state) {
        // Type 1 is ConnectivityManager.TYPE_WIFI. CONNECTED and DISCONNECTED keep their coarse
        // state, and any other detailed state, such as OBTAINING_IPADDR, maps to CONNECTING.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, 1, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED
                        : state == NetworkInfo.DetailedState.DISCONNECTED ? NetworkInfo.State.DISCONNECTED
                        : NetworkInfo.State.CONNECTING);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        idle();
    }

    void supplicant(SupplicantState state, int error) {
        Intent intent = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) state);
        // An error of 0 adds no EXTRA_SUPPLICANT_ERROR at all, so receivers see no error extra.
        if (error != 0) {
            intent.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, error);
        }
        app.sendBroadcast(intent);
        idle();
    }

    /** The device joins the network: the connection info, then the CONNECTED state. */
    void joined(String ssid, String bssid, int networkId) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(networkId);
        // The connection info is set before the CONNECTED broadcast, so a receiver that reads it
        // then sees the new network.
        wifi.setConnectionInfo(info);
        networkState(NetworkInfo.DetailedState.CONNECTED);
    }

    /** The probe's answers: a carrier portal on which a user is logged in, so the internet shows. */
    static CaptivePortal internet() throws Exception {
        CaptivePortal portal = CaptivePortal.start(CaptivePortal.Kind.UNICOM);
        portal.addAccount("user", "pw");
        http("POST", "http://portal.unicom-wlan.example/login", "username=user&password=pw");
        return portal;
    }

    /** Another phone shared the password of the network Home (PSK_BSSID) in the cloud. */
    static void sharedInTheCloud(String password) throws Exception {
        // The password is encrypted with AppHelper.encryptString, so lookups return it in the form
        // the app decrypts.
        http("POST", API + "/v1/wifi/cloud/", "{\"wifi\":{\"mac_address\":\"" + PSK_BSSID
                + "\",\"ssid\":\"Home\",\"password\":\"" + AppHelper.encryptString(password) + "\"}}");
    }

    /** Taps the row, the device joins the network the app enabled, and the probe's verdict shows. */
    void connect(String name, String bssid) {
        tap(name);
        // The SSID is quoted as the system reports it, and the network id is the one the tap made
        // the app enable; if the tap enabled none, this line throws.
        joined("\"" + name + "\"", bssid, wifi.getLastEnabledNetwork().first);
        // Waits until the status no longer shows 正在 and starts with the name and a colon, for
        // example "Home:", once the probe has answered.
        waitFor(() -> !status().contains("正在") && status().startsWith(name + ":"));
    }

    /** Runs the drawer's slide animations to their end. */
    static void animate() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /** The rows of the WiFi list as shown: section titles and network names ("" for the empty row). */
    List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < f.adapter.getCount(); i++) {
            // A null convertView builds each row anew. A row with tv_wifi_name is a network, a row
            // with tv_title is a section header shown in brackets, and anything else is the empty
            // row.
            View row = f.adapter.getView(i, null, f.pinnedListView);
            TextView name = row.findViewById(R.id.tv_wifi_name);
            TextView title = row.findViewById(R.id.tv_title);
            rows.add(name != null ? name.getText().toString() : title != null ? "[" + title.getText() + "]" : "");
        }
        return rows;
    }

    /** Taps the list row showing this name. */
    void tap(String name) {
        int index = rows().indexOf(name);
        assertTrue(name + " not in " + rows(), index >= 0);
        // List positions count the header views, so the row index is shifted by them: with one
        // header, Cafe at row 1 is clicked at position 2.
        f.pinnedListView.performItemClick(null, f.pinnedListView.getHeaderViewsCount() + index, 0);
        idle();
    }

    /** The drawer's texts that show, in layout order. */
    List<String> drawer() {
        List<String> texts = new ArrayList<>();
        // A hidden drawer gives an empty list; otherwise visible texts are added in the fixed id
        // order below.
        if (f.drawerLayout.getVisibility() == View.VISIBLE) {
            for (int id : new int[] {R.id.tv_draw_title, R.id.tv_draw_check_pwd, R.id.tv_draw_share,
                    R.id.tv_draw_not_share, R.id.tv_draw_disconnect}) {
                TextView view = main.findViewById(id);
                if (view.getVisibility() == View.VISIBLE) {
                    texts.add(view.getText().toString());
                }
            }
        }
        return texts;
    }

    String status() {
        return ((TextView) main.findViewById(R.id.tv_con_name)).getText().toString();
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
