/*
 * Tests joining networks from the WiFi list on top of WifiScreenBase and the shadow WifiManager
 * (wifi). tap adds and enables a configuration; lastEnabled reads it back. joined, supplicant and
 * networkState then play the system's part. After joining, the app probes connectivity: a captive
 * portal, a working link or no answer each give their own status text and drawer rows. Link status
 * is recorded locally and uploaded to the server. Password entry, refused cloud passwords, retry
 * after failure and the connection timeout are also covered.
 */
package com.bralazo.lock.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import com.bralazo.lock.utils.WifiDbHelper;
import com.bralazo.lock.wifi.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.CaptivePortal;

/** J3 connect by tapping a row, J4 the connectivity probe after joining, J5 the link-status upload. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends WifiScreenBase {

    /**
     * getLastEnabledNetwork is a pair whose first value is the network id; that id is looked up in
     * the shadow's configurations.
     */
    private WifiConfiguration lastEnabled() {
        return wifi.getWifiConfiguration(wifi.getLastEnabledNetwork().first);
    }

    @Test
    public void tappingAnOpenNetworkJoinsItAndAPortalAsksForLogin() {
        // With the portal stub running, the connectivity probe is answered by a login portal, not
        // by the internet.
        CaptivePortal.start(CaptivePortal.Kind.UNICOM);
        start();
        scan(ap("Cafe", OPEN_BSSID, "[ESS]", -50));

        tap("Cafe");
        WifiConfiguration added = lastEnabled();
        // WifiConfiguration keeps SSIDs in double quotes.
        assertEquals("\"Cafe\"", added.SSID);
        // An open network is configured with key management NONE only.
        assertTrue(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));

        // Reports the join under the network id the app just enabled, so the app sees its own
        // network come up.
        joined("\"Cafe\"", OPEN_BSSID, added.networkId);
        waitFor(() -> status().endsWith("此WiFi需要登录才能上网"));
        assertEquals("Cafe:此WiFi需要登录才能上网", status());
        assertEquals(Arrays.asList("此WiFi需要登录才能上网", "断开", "登录"), drawer());

        // The first drawer button, labelled 登录 here, opens the portal's address with ACTION_VIEW.
        main.findViewById(R.id.tv_draw_share).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://portal.unicom-wlan.example/index.do?wlanacname=ac-1", page.getDataString());
    }

    @Test
    public void aWorkingLinkIsReportedOnlineAndItsStatusUploaded() throws Exception {
        internet();
        start();
        scan(ap("Cafe", OPEN_BSSID, "[ESS]", -50));
        tap("Cafe");

        // Requests from before the join are dropped, so the upload found below belongs to this
        // link.
        requests.clear();
        joined("\"Cafe\"", OPEN_BSSID, lastEnabled().networkId);
        waitFor(() -> status().endsWith("网速畅通"));
        assertEquals("Cafe:已连接,网速畅通", status());
        // Finds a checkspeed broadcast among all the broadcasts sent.
        assertEquals("com.bralazo.lock.wifi.checkspeed",
                shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction)
                        .filter("com.bralazo.lock.wifi.checkspeed"::equals).findFirst().orElse(null));
        assertTrue(drawer().toString(), drawer().get(0).startsWith("分享WiFi，立赚"));

        // The local link-status records are emptied once uploaded, so an empty table marks the
        // upload as done.
        waitFor(() -> WifiDbHelper.loadLinkStatus().isEmpty());
        // get() fails the test if no status upload was sent.
        String upload = requests.stream().filter(r -> r.startsWith("/v1/wifi/cloud/status/")).findFirst().get();
        assertTrue(upload, upload.contains("\"mac_address\":\"" + OPEN_BSSID + "\""));
        assertTrue(upload, upload.contains("\"is_online\":1"));
    }

    @Test
    public void aLinkWithoutAnswerIsReportedWithoutInternet() {
        // No internet() here, so the probe gets no answer.
        start();
        scan(ap("Cafe", OPEN_BSSID, "[ESS]", -50));
        tap("Cafe");

        joined("\"Cafe\"", OPEN_BSSID, lastEnabled().networkId);
        waitFor(() -> status().endsWith("该网络无法连接到互联网"));
        // Only two rows: the offer to share is missing when the link has no internet.
        assertEquals(Arrays.asList("此WiFi无法连接互联网", "断开"), drawer());
        // recorded for the next upload as a link that is not online
        assertEquals(0, WifiDbHelper.loadLinkStatus().get(0).getOnline());
    }

    @Test
    public void aPasswordNetworkAsksForAKeyOfTheRightLengthAndAgainWhenItIsWrong() {
        start();
        scan(ap("Home", PSK_BSSID, "[WPA2-PSK-CCMP][ESS]", -60));

        tap("Home");
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals("Home", text(dialog, R.id.tv_ssid));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.tv_tips).getVisibility());
        EditText key = dialog.findViewById(R.id.et_pwd);
        View connect = dialog.findViewById(R.id.tv_connect);
        // Seven characters keep the connect button disabled and eight enable it, so eight is the
        // shortest key accepted.
        key.setText("1234567");
        assertFalse(connect.isEnabled());
        key.setText("12345678");
        assertTrue(connect.isEnabled());

        connect.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("\"Home\"", lastEnabled().SSID);
        // The key is stored quoted, like the SSID.
        assertEquals("\"12345678\"", lastEnabled().preSharedKey);

        // An authentication error reopens the same dialog, shows tv_tips and clears the typed key.
        supplicant(SupplicantState.DISCONNECTED, WifiManager.ERROR_AUTHENTICATING);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_tips).getVisibility());
        assertEquals("", key.getText().toString());
    }

    @Test
    public void aNetworkWhoseFirstCloudPasswordIsRefusedIsJoinedWithItsSecond() throws Exception {
        // Two passwords are shared in the cloud for the network, in this order, and the first is
        // tried first.
        sharedInTheCloud("homepass-wrong");
        sharedInTheCloud("homepass2024");
        start();
        scan(ap("Home", PSK_BSSID, "[WPA2-PSK-CCMP][ESS]", -60));

        tap("Home");
        assertEquals("\"homepass-wrong\"", lastEnabled().preSharedKey);
        supplicant(SupplicantState.DISCONNECTED, WifiManager.ERROR_AUTHENTICATING);
        // After the first is refused, the app joins with the second one without asking the user.
        assertEquals("\"homepass2024\"", lastEnabled().preSharedKey);
    }

    @Test
    public void aFailedConnectionOffersARetryThatRejoinsAfresh() {
        start();
        scan(ap("Cafe", OPEN_BSSID, "[ESS]", -50));
        tap("Cafe");
        int first = wifi.getLastEnabledNetwork().first;

        networkState(NetworkInfo.DetailedState.FAILED);
        assertEquals("Cafe:连接失败", status());
        // Failure shows the retry dialog besides setting the status.
        Dialog dialog = dialog();
        assertEquals("无法连接", text(dialog, R.id.tv1));
        assertEquals("重试", text(dialog, R.id.tv4));

        // the system gave up on the network
        ((WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).disableNetwork(first);
        // The network was disabled as if by the system, so retry must enable it again.
        dialog.findViewById(R.id.tv4).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("\"Cafe\"", lastEnabled().SSID);
        assertTrue(wifi.isNetworkEnabled(lastEnabled().networkId));
        // One configuration in all: the retry reused or replaced the first one and did not add a
        // second.
        assertEquals(1, ((WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE))
                .getConfiguredNetworks().size());
    }

    @Test
    public void aConnectionThatNeverComesUpTimesOutWithinAMinute() {
        start();
        scan(ap("Cafe", OPEN_BSSID, "[ESS]", -50));
        tap("Cafe");

        networkState(NetworkInfo.DetailedState.CONNECTING);
        assertEquals("Cafe:正在连接...", status());
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_progress).getVisibility());
        // Advances the main looper one second at a time, for at most 61 seconds, and stops as soon
        // as the status reads 连接失败; the timeout must fire within that minute.
        for (int second = 0; second < 61 && !"连接失败".equals(status()); second++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        // This status has no SSID prefix, unlike the "Cafe:" form used while connecting.
        assertEquals("连接失败", status());
        // three seconds later the header counts the networks again
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // With one network scanned, the header shows a count of 1.
        assertEquals("发现1个免费WiFi", status());
    }
}
