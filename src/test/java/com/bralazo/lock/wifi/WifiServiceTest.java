/*
 * Exercises WifiService, created from the action intent MainActivity uses, along with its
 * receivers, notifications and the stub servers. Each test first sets the shadowed Wi-Fi and
 * connectivity state, creates the service, then sends the system broadcast reporting the change.
 * It then reads the resulting notification's views. Background work such as syncs, connectivity
 * probes and cloud lookups is awaited with Core's waitFor, and Answer waits for direct Api calls
 * that prepare server state.
 */
package com.bralazo.lock.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.bean.Banner;
import com.bralazo.lock.bean.SignInfo;
import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.bean.WifiItem;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.utils.ApiJsonParser;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.utils.WifiDbHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import server.StubHttp;

/** J5 the Wi-Fi status service; J6 its keep-alive peer. */
@RunWith(RobolectricTestRunner.class)
public class WifiServiceTest extends Core {
    /**
     * Static and shared by every test. setUp gives it this app's package so the implicit action
     * resolves only to this app's service.
     */
    private static final Intent START = new Intent("com.bralazo.lock.myservice");
    private Context app;
    private WifiManager wifi;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        START.setPackage(app.getPackageName());
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The service as the host makes it from MainActivity's intent. */
    private ServiceController<WifiService> create() {
        // create runs onCreate only. idle then lets work the service posted, such as its first
        // notification, run before the test inspects anything.
        ServiceController<WifiService> service = Robolectric.buildService(WifiService.class, START).create();
        idle();
        return service;
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }

    /** A text of notification id as the status bar shows it; null when there is none. */
    private String text(int id, int viewId) {
        // Notifications carry remote views, so applying them into a scratch FrameLayout inflates
        // real views whose text can be found by id.
        Notification notification = shadowOf(notifications).getNotification(id);
        if (notification == null) {
            return null;
        }
        return ((TextView) notification.contentView.apply(app, new FrameLayout(app)).findViewById(viewId))
                .getText().toString();
    }

    private boolean synced(String pref) {
        // A sync stores its time under the given pref, and "0" stands in for a missing value, so
        // any other value means that sync has run.
        return !"0".equals(AppHelper.getPrefString(app, pref, "0"));
    }

    @Test
    public void startSyncsBannersBroadcastsAndWallpapers() throws Exception {
        create();
        // Three separate syncs each write their own timestamp, so the test waits for all three
        // before reading the stored lists.
        waitFor(() -> synced("bltime") && synced("broadtime") && synced("wallpapertime"));

        List<Banner> banners = ApiJsonParser.loadBanners(app);
        assertEquals(1, banners.size());
        assertEquals("邀请好友领红包", banners.get(0).getName());
        assertFalse(banners.get(0).isCutBanner());
        assertEquals("分享WiFi密码，每次得0.30元", ApiJsonParser.loadBroadcasts(app).get(0).getText());
        assertEquals(1, ApiJsonParser.loadWalls(app).size());
    }

    /** The ongoing notification follows Wi-Fi: off, connected and probed, probed again on request, shown again after an update. */
    @Test
    public void statusNotificationFollowsWifi() throws Exception {
        wifi.setWifiEnabled(false);
        create();
        broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Notification 1000000 is the ongoing status notification. With Wi-Fi off, its first line
        // shows the off text and its check-in figure is formatCents(5) with a leading plus.
        assertEquals("WiFi未开启", text(1000000, R.id.tv_line1));
        assertEquals("+" + AppHelper.formatCents(5), text(1000000, R.id.tv_check_in_money));

        // The probe host answers 200, so the connectivity check passes. The SSID is set quoted, as
        // the platform reports it, and the first line shows it without the quotes as Cafe.
        StubHttp.serve("www.baidu.com", exchange -> StubHttp.reply(exchange, 200, "news.baidu"));
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"Cafe\"");
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        assertEquals("已连接Cafe", text(1000000, R.id.tv_line1));
        // The second line is filled only once the probe answers on another thread, so it is polled
        // instead of read right away.
        waitFor(() -> "网络通畅，请放心上网".equals(text(1000000, R.id.tv_line2)));

        // The stub now answers 503, and the checkspeed broadcast runs the probe again, so the
        // second line changes to the no-internet text.
        StubHttp.serve("www.baidu.com", exchange -> StubHttp.reply(exchange, 503, "down"));
        broadcast("com.bralazo.lock.wifi.checkspeed");
        waitFor(() -> "该网络无法连接到互联网".equals(text(1000000, R.id.tv_line2)));

        notifications.cancelAll();
        // With every notification cancelled, a package-replaced broadcast for this package makes
        // the service post the status notification again with both lines as they last were.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        idle();
        assertEquals("已连接Cafe", text(1000000, R.id.tv_line1));
        assertEquals("该网络无法连接到互联网", text(1000000, R.id.tv_line2));
    }

    /** Points added at the server (here a sign-in made elsewhere) reach the app's user with the next points-added broadcast. */
    @Test
    public void pointsAddedRefreshTheAppsUser() throws Exception {
        LockApplication lock = (LockApplication) app;
        UserInfo user = register(api, app, "13800000061");
        lock.setUser(user);
        lock.setLoginStatus(1);
        Answer<SignInfo> signIn = new Answer<SignInfo>();
        // The sign-in goes straight through Api, so only the server's balance changes and the
        // app's user keeps the old one.
        Api.fetchSignIn(app, String.valueOf(user.getUserId()), user.getPhone(), "", signIn);
        signIn.await();
        // The user is cleared while status stays 1, which sets up the case the first broadcast
        // covers.
        lock.clearUser();
        create();
        // logged in, the user not read back yet: the refresh goes without an account
        broadcast("action.add_point_common_success");

        lock.setUser(user);
        // With the user back, the broadcast reloads it from the server. The balance rises by 5
        // over the registered user's, and the stored password hash is kept.
        broadcast("action.add_point_common_success");
        waitFor(() -> lock.getUserInfo().getBalance() == user.getBalance() + 5);
        assertEquals(PASSWORD_HASH, lock.getUserInfo().getPassword());
    }

    /** A scan looks new networks up in the cloud and keeps their passwords; a saved network nearby pops up, once in 30 min. */
    @Test
    public void scanLooksUpPasswordsAndTellsOfSavedNetworksNearby() throws Exception {
        // The cloud entry is keyed by SSID and MAC, with the password encrypted through
        // encryptString. Uploading it first means the scan lookup finds a password to store.
        JSONObject shared = new JSONObject().put("wifi", new JSONObject().put("ssid", "Cafe")
                .put("mac_address", "0a:00:00:00:00:01").put("password", AppHelper.encryptString("cafe-pass")));
        Answer<ApiResponse> upload = new Answer<ApiResponse>();
        Api.uploadCloudWifi(app, shared.toString(), "", "", "", DeviceInfo.buildRequestParams(app), upload);
        upload.await();

        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        // Home becomes a saved configuration under its quoted SSID, so its scan entry counts as a
        // saved network nearby.
        wifi.addNetwork(home);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "0a:00:00:00:00:02", "[WPA2-PSK-CCMP]", -60, 2437),
                ShadowScanResult.newInstance("Cafe", "0a:00:00:00:00:01", "[WPA2-PSK-CCMP]", -50, 2412)));
        create();
        broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // The state change is sent before the scan results, so the service has seen Wi-Fi enabled
        // when it handles the scan.
        broadcast(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        // Notification 1 is the nearby popup, and its third line names the saved network found in
        // the scan.
        assertEquals("Home", text(1, R.id.tv_line3));
        // The lookup finishes off the main thread. The stored item is Cafe, keyed by its BSSID,
        // with the password decrypted back to the uploaded value.
        waitFor(() -> WifiDbHelper.loadAllWifi().size() > 0);
        WifiItem found = WifiDbHelper.loadAllWifi().get(0);
        assertEquals("0a:00:00:00:00:01", found.getBssid());
        assertEquals("cafe-pass", found.getPassword());

        // Once cancelled, a second scan inside the 30 min window does not post the popup again.
        notifications.cancel(1);
        broadcast(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        assertNull(shadowOf(notifications).getNotification(1));
    }

    /** J6: the service holds its keep-alive peer's binder; destroyed, it clears its notifications and starts again. */
    @Test
    public void boundToItsPeerAndRestartsWhenDestroyed() {
        Intent peer = new Intent("com.bralazo.lock.wifi.ILockRemoteService").setPackage(app.getPackageName());
        // Confirms the manifest maps the peer's action to LockRemoteService before its binder is
        // used below.
        assertEquals(LockRemoteService.class.getName(),
                app.getPackageManager().resolveService(peer, 0).serviceInfo.name);
        IBinder binder = Robolectric.buildService(LockRemoteService.class, peer).create().get().onBind(peer);
        // Robolectric does not bind services by itself. Registering the peer's real binder for
        // this intent makes the service's bind receive exactly that binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(peer,
                new ComponentName(app, LockRemoteService.class), binder);

        wifi.setWifiEnabled(false);
        ServiceController<WifiService> service = create();
        broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // The service's remoteService wraps the very binder registered above, which proves the
        // bind went through.
        assertSame(binder, service.get().remoteService.asBinder());

        service.destroy();
        // Destroying the service clears every notification and unregisters its
        // PackageChangeReceiver.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.broadcastReceiver instanceof PackageChangeReceiver);
        }
        List<ComponentName> started = new ArrayList<ComponentName>();
        // The queue also holds starts recorded earlier, so every one is drained and the test
        // checks only that one of them names WifiService again.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(next.getComponent());
        }
        assertTrue(started.contains(new ComponentName(app, WifiService.class)));
    }
}
