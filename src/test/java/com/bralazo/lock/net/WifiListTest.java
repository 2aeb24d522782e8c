/*
 * Feeds scan results to the WiFi screen and checks the rows it builds from them and from the cloud
 * lookup. The tests cover grouping into free and password sections, a cloud password that turns a
 * locked network free and is stored, and a failed lookup that still lists the scan. A last test
 * checks that a pull-down refresh joins a free network without sending a new lookup.
 */
package com.bralazo.lock.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubHttp;

/** J1, J2: the list built from scan results, and the cloud lookup of passwords. */
@RunWith(RobolectricTestRunner.class)
public class WifiListTest extends WifiScreenBase {

    @Test
    public void scanResultsAreGroupedIntoFreeAndPasswordSections() {
        start();
        // Of four results only Cafe and Home get rows. The -99 dBm result and the one with an
        // empty SSID show none, and the header counts the single open network.
        scan(ap("Cafe", OPEN_BSSID, "[ESS]", -50),
                ap("Home", PSK_BSSID, "[WPA2-PSK-CCMP][ESS]", -60),
                ap("FarAway", "02:00:00:00:00:03", "[ESS]", -99),
                ap("", "02:00:00:00:00:04", "[ESS]", -40));

        assertEquals(Arrays.asList("[免费上网]", "Cafe", "[需要密码]", "Home"), rows());
        assertEquals("发现1个免费WiFi", status());
    }

    @Test
    public void aPasswordSharedInTheCloudMakesTheNetworkFree() throws Exception {
        sharedInTheCloud("secret88");
        start();
        scan(ap("Home", PSK_BSSID, "[WPA2-PSK-CCMP][ESS]", -60));

        assertTrue(requests.get(0), requests.get(0).contains("\"mac_address\":\"" + PSK_BSSID + "\""));
        assertEquals(Arrays.asList("[免费上网]", "Home"), rows());
        assertEquals("secret88", com.bralazo.lock.utils.WifiDbHelper.getWifiByBssid(PSK_BSSID).getPassword());
    }

    @Test
    public void aFailedLookupStillListsTheScan() {
        start();
        // With the server stopped the lookup never reaches the recorder, and scan() waits for a
        // recorded lookup. So the broadcasts are sent by hand here, and the test waits on the
        // status text instead.
        StubHttp.stop();
        networkState(android.net.NetworkInfo.DetailedState.DISCONNECTED);
        wifi.setScanResults(Arrays.asList(ap("Home", PSK_BSSID, "[WPA2-PSK-CCMP][ESS]", -60)));
        app.sendBroadcast(new android.content.Intent(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        waitFor(() -> "发现1个WiFi".equals(status()));

        assertEquals(Arrays.asList("[免费上网]", "", "[需要密码]", "Home"), rows());
    }

    @Test
    public void pullingTheListDownJoinsAFreeNetworkWithoutAskingTheCloudAgain() {
        start();
        // (one network: the lookup history is keyed by save time, so networks saved in the same
        // millisecond keep only one entry)
        scan(ap("Cafe", OPEN_BSSID, "[ESS]", -50));
        assertTrue(wifi.getLastEnabledNetwork() == null);

        requests.clear();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // A touch sequence with the down at y 0 and the move and up at y 600 pulls the list
            // 600 pixels down.
            f.pinnedListView.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 600, 0));
        }
        idle();
        // networks looked up in the last six hours are not sent again
        assertTrue(requests.toString(), requests.isEmpty());
        assertEquals("\"Cafe\"", wifi.getWifiConfiguration(wifi.getLastEnabledNetwork().first).SSID);
    }
}
