/*
 * Drives the drawer's password actions on the WiFi screen. The first test joins a network the
 * phone already saved and types a key into the share dialog. The app rejoins with that key, and
 * once the join succeeds the test checks the share request, the toast and the points broadcast. It
 * then asks the cloud match endpoint and decrypts the password it returns. The second test checks
 * that an open network sends no share request. The third joins with a password from the cloud and
 * checks the view dialog and the text handed to the share screen.
 */
package com.bralazo.lock.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.wifi.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6 share a WiFi password, J7 view / send a stored password. */
@RunWith(RobolectricTestRunner.class)
public class SharePasswordTest extends WifiScreenBase {

    @Test
    public void aSharedPasswordIsReturnedByALaterCloudLookup() throws Exception {
        internet();
        // the phone already knows the network, so it joins without the app knowing the key
        WifiConfiguration saved = new WifiConfiguration();
        // WifiConfiguration keeps the SSID in double quotes, so the saved network matches "Home"
        // as the system reports it.
        saved.SSID = "\"Home\"";
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).addNetwork(saved);
        start();
        scan(ap("Home", PSK_BSSID, "[WPA2-PSK-CCMP][ESS]", -60));
        connect("Home", PSK_BSSID);
        assertTrue(drawer().toString(), drawer().get(0).startsWith("分享WiFi，立赚"));

        main.findViewById(R.id.tv_draw_share).performClick();
        Dialog dialog = dialog();
        assertEquals("分享", text(dialog, R.id.tv_connect));
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("secret88");
        dialog.findViewById(R.id.tv_connect).performClick();
        // the app joins again with the typed key; once it proves to work it is shared
        assertEquals("\"secret88\"", wifi.getWifiConfiguration(wifi.getLastEnabledNetwork().first).preSharedKey);
        // The app's rejoin is played as the system would play it: first DISCONNECTED, then the
        // join on the network id the app last enabled.
        networkState(NetworkInfo.DetailedState.DISCONNECTED);
        joined("\"Home\"", PSK_BSSID, wifi.getLastEnabledNetwork().first);
        // Recorded entries are the path, a space, then the body, so the trailing space matches
        // only the share path /v1/wifi/cloud/ and never /v1/wifi/cloud/match/.
        waitFor(() -> requests.stream().anyMatch(r -> r.startsWith("/v1/wifi/cloud/ ")));
        waitFor(() -> "分享成功".equals(toast()));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "action.add_point_share_wifi_success".equals(i.getAction())));

        String lookup = http("POST", "http://api.service.example/v1/wifi/cloud/match/",
                "{\"wifi_list\":[{\"mac_address\":\"" + PSK_BSSID + "\"}]}");
        // The match answer holds an encrypted password list for each network; the first entry of
        // the first network is decrypted and must equal the typed key.
        String key = new org.json.JSONObject(lookup).getJSONArray("data").getJSONObject(0)
                .getJSONArray("password").getString(0);
        assertEquals("secret88", AppHelper.decryptString(key));
    }

    @Test
    public void anOpenNetworkIsNotShared() throws Exception {
        internet();
        start();
        scan(ap("Cafe", OPEN_BSSID, "[ESS]", -50));
        connect("Cafe", OPEN_BSSID);

        // Cleared so the check below sees only what the share tap sent.
        requests.clear();
        main.findViewById(R.id.tv_draw_share).performClick();
        idle();
        assertEquals("没有密码的WiFi无需分享", toast());
        assertTrue(requests.stream().noneMatch(r -> r.startsWith("/v1/wifi/cloud/ ")));
    }

    @Test
    public void aStoredPasswordCanBeViewedAndSent() throws Exception {
        internet();
        sharedInTheCloud("my pass 88");
        start();
        scan(ap("Home", PSK_BSSID, "[WPA2-PSK-CCMP][ESS]", -60));
        connect("Home", PSK_BSSID);
        assertEquals("\"my pass 88\"", wifi.getWifiConfiguration(wifi.getLastEnabledNetwork().first).preSharedKey);
        assertEquals(Arrays.asList("注册送现金红包哦！", "查看密码", "注册", "不想自己的WiFi被分享?", "断开"), drawer());

        main.findViewById(R.id.tv_draw_check_pwd).performClick();
        Dialog dialog = dialog();
        assertEquals("Home密码:", text(dialog, R.id.tv_ssid));
        assertEquals("my pass 88", text(dialog, R.id.tv_pwd));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_blank_tips).getVisibility());

        dialog.findViewById(R.id.iv_wx).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(4, share.getIntExtra("platform", 0));
        String text = share.getStringExtra("des");
        // Spaces in the key are written as (空格) in the shared text, so my pass 88 becomes
        // my(空格)pass(空格)88, followed by the SSID label.
        assertTrue(text, text.startsWith("my(空格)pass(空格)88【Home的密码】"));
        assertTrue(text, text.endsWith("下载地址：http://api.app.example/v1/download/"));
    }
}
