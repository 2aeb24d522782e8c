/*
 * Tests the drawer that opens over the WiFi screen once a network is joined, and the header
 * controls around it. connect (from WifiScreenBase) joins a scanned network. drawer lists the
 * drawer's row texts, which change with login state, first use, cloud-shared passwords and the app
 * config's share reward. Taps on drawer and header views are checked through the intents they
 * record, the ShareSession singleton, the WiFi switch and the back key. The WiFi switch test sends
 * the state broadcasts itself after the enabled state has changed.
 */
package com.bralazo.lock.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.bralazo.lock.user.RegisterActivity;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareActivity;
import com.bralazo.lock.wifi.ShareSession;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J9 invite friends, J10 register prompts, J11 "don't share my WiFi", J12 WiFi switch, disconnect, back key. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends WifiScreenBase {

    @Test
    public void aLoggedInUserInvitesFriendsFromTheDrawer() throws Exception {
        internet();
        sharedInTheCloud("secret88");
        logIn();
        start();
        // For a logged-in user, the header shows the balance and today's gain from the stub
        // server.
        assertEquals("12.34", text(R.id.tv_money));
        assertEquals("(+0.30)", text(R.id.tv_today_money));
        scan(ap("Home", PSK_BSSID, "[WPA2-PSK-CCMP][ESS]", -60));
        connect("Home", PSK_BSSID);
        // Because this network's password is shared in the cloud, 查看密码 appears; the first row is
        // the invitation offer with its amount.
        assertEquals(Arrays.asList("邀请好友奖励2元", "查看密码", "邀请好友", "不想自己的WiFi被分享?", "断开"), drawer());

        main.findViewById(R.id.tv_draw_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        // The share screen starts with event type and origin as extras. Title and text are left in
        // the ShareSession singleton, not in the intent.
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("TYPE_A2", share.getStringExtra("eventType"));
        assertEquals("main_activity", share.getStringExtra("from"));
        assertEquals("免费WiFi", ShareSession.getInstance().getShareTitle());
        assertEquals("一键连接身边的免费WiFi", ShareSession.getInstance().getShareText());
    }

    @Test
    public void aVisitorIsOfferedRegistrationInTheHeaderAndOnTheFirstConnection() throws Exception {
        internet();
        // First start as a guest: the header offers registration with a bonus.
        startFirstTime();
        assertEquals("注册送2元", text(R.id.tv_login));
        main.findViewById(R.id.tv_login).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        scan(ap("Cafe", OPEN_BSSID, "[ESS]", -50));
        connect("Cafe", OPEN_BSSID);
        // A guest's first connection shows the register invitation and no invite or password rows.
        assertEquals(Arrays.asList("欢迎你，新朋友！\n我们准备了一点礼物，快来注册领取它吧", "注册", "不想自己的WiFi被分享?", "断开"),
                drawer());
        // The same drawer button that invites for a logged-in user leads a guest to registration.
        main.findViewById(R.id.tv_draw_share).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserIsWelcomedWithAnInvitationOnTheFirstConnection() throws Exception {
        internet();
        logIn();
        // Logging in before the first start makes the first connection a logged-in user's, so the
        // welcome invitation dialog appears.
        startFirstTime();
        scan(ap("Cafe", OPEN_BSSID, "[ESS]", -50));
        connect("Cafe", OPEN_BSSID);

        Dialog welcome = dialog();
        assertEquals("首次邀请好友奖励2.00元现金哦", text(welcome, R.id.tv_first_invite));
        // tv_invite closes the dialog and starts the share screen.
        welcome.findViewById(R.id.tv_invite).performClick();
        assertFalse(welcome.isShowing());
        assertEquals(ShareActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notSharingMyWifiOpensTheCancelPage() throws Exception {
        internet();
        start();
        scan(ap("Cafe", OPEN_BSSID, "[ESS]", -50));
        // a config without the share bonus: the offer goes without an amount
        app.appConfig.setShareWifiReward(null);
        // Without a reward the offer reads 分享WiFi，立赚红包. With one it continues with an amount, as
        // the prefix check in ConnectTest allows.
        connect("Cafe", OPEN_BSSID);
        assertEquals("分享WiFi，立赚红包", drawer().get(0));

        main.findViewById(R.id.tv_draw_not_share).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        CancelShareWeb web = Robolectric.buildActivity(CancelShareWeb.class, page).setup().get();
        // The cancel page's address carries this device's id as the deviceid parameter.
        assertEquals("http://api.sample-service.example/page/share_cancel/?deviceid=" + DeviceInfo.getDeviceId(web),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
        web.findViewById(R.id.ll_user_back).performClick();
        // The back view finishes the web screen.
        assertTrue(web.isFinishing());
    }

    @Test
    public void theSwitchTurnsWifiOffAndOn() {
        start();
        scan(ap("Cafe", OPEN_BSSID, "[ESS]", -50));
        WifiManager manager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

        // The switch turns WiFi off through WifiManager; the test waits for that and then sends
        // the matching state broadcast.
        main.findViewById(R.id.iv_wifi_switch).performClick();
        waitFor(() -> !manager.isWifiEnabled());
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_container_openwifi).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.listView).getVisibility());
        // With WiFi off, the list is hidden, the open-WiFi panel is shown and the header shows the
        // scanning text.
        assertEquals("正在扫描免费WiFi...", status());

        main.findViewById(R.id.tv_open_wifi).performClick();
        waitFor(manager::isWifiEnabled);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.ll_container_openwifi).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.listView).getVisibility());
        // Turning WiFi on again shows the list with the earlier scan's network.
        assertTrue(rows().contains("Cafe"));
    }

    @Test
    public void theDrawerDisconnectsAndTheBackKeyClosesIt() throws Exception {
        internet();
        start();
        scan(ap("Cafe", OPEN_BSSID, "[ESS]", -50));
        connect("Cafe", OPEN_BSSID);
        int id = wifi.getLastEnabledNetwork().first;

        main.onBackPressed();
        // animate runs the drawer's closing animation. The missing toast shows that back with the
        // drawer open only closes it.
        animate();
        assertTrue(drawer().isEmpty());
        assertNull(toast());

        // Tapping the header opens the drawer again; 断开 is its last row.
        main.findViewById(R.id.ll_header).performClick();
        idle();
        assertEquals("断开", drawer().get(drawer().size() - 1));
        main.findViewById(R.id.tv_draw_disconnect).performClick();
        animate();
        // Disconnecting disables the joined network; the DISCONNECTED state then sets the status.
        assertFalse(wifi.isNetworkEnabled(id));
        networkState(NetworkInfo.DetailedState.DISCONNECTED);
        assertEquals("已经断开", status());
        // the next scans only refresh the list: each network stands in it once
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Two scan broadcasts in a row still leave Cafe in the list only once.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        assertEquals(Arrays.asList("[免费上网]", "Cafe", "[需要密码]"), rows());
    }
}
