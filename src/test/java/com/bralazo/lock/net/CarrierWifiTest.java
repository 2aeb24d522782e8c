/*
 * Tests how the WiFi screen treats carrier networks, using WifiScreenBase's start, scan, ap, tap,
 * dialog, rows, status and drawer. For a guest, a carrier row opens a dialog offering login (tv3)
 * or registration (tv4), and no network is configured. For a logged-in user, the first tap asks
 * for confirmation and stores isFirstLinkCarrierWiFi. The request then goes to the SDK, which
 * refuses it, so the status and the drawer stay as they were.
 */
package com.bralazo.lock.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.bralazo.lock.user.LoginActivity;
import com.bralazo.lock.user.RegisterActivity;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.wifi.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8: carrier WiFi goes through the portal-login SDK, for logged-in users only. */
@RunWith(RobolectricTestRunner.class)
public class CarrierWifiTest extends WifiScreenBase {

    @Test
    public void aCarrierNetworkAsksAVisitorToLogInOrRegister() {
        start();
        // CMCC has the weaker signal (-70 against -50) yet is listed first, so the order comes
        // from its being a carrier network, not from signal strength.
        scan(ap("CMCC", OPEN_BSSID, "[ESS]", -70), ap("Cafe", PSK_BSSID, "[ESS]", -50));
        // carrier networks come first
        assertEquals(Arrays.asList("[免费上网]", "CMCC", "Cafe"), rows());

        tap("CMCC");
        Dialog dialog = dialog();
        assertEquals("免费使用运营商WiFi", text(dialog, R.id.tv1));
        assertEquals("登录", text(dialog, R.id.tv3));
        // tv3 is labelled 登录 and starts LoginActivity.
        dialog.findViewById(R.id.tv3).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The second tap clicks the dialog captured at the first tap, so the screen must reuse one
        // Dialog instance.
        tap("CMCC");
        dialog.findViewById(R.id.tv4).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Neither login nor registration joins the network: no configuration was added.
        assertTrue(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks().isEmpty());
    }

    /** The app binds its users to the SDK with an empty partner key, so the SDK answers 2013 (not bound). */
    @Test
    public void aConfirmedCarrierConnectionIsRefusedByTheUnboundSdk() {
        logIn();
        start();
        scan(ap("CMCC", OPEN_BSSID, "[ESS]", -70));
        // Kept so later checks can show that the refused connection changed nothing.
        String before = status();

        tap("CMCC");
        Dialog confirm = dialog();
        assertEquals("确认连接运营商WiFi", text(confirm, R.id.tv1));
        assertEquals("确认连接", text(confirm, R.id.tv4));
        confirm.findViewById(R.id.tv4).performClick();
        idle();
        assertFalse(confirm.isShowing());
        // Confirming stores "1"; the "0" default means the confirmation was never given.
        assertEquals("1", AppHelper.getPrefString(app, "isFirstLinkCarrierWiFi", "0"));
        // nothing was joined and nothing tells of a connection
        assertEquals(before, status());
        assertTrue(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks().isEmpty());
        assertTrue(drawer().isEmpty());

        // from now on the SDK is asked straight away, without the ticket confirmation
        tap("CMCC");
        // The same dialog instance, still hidden, shows that the second tap skipped the
        // confirmation.
        assertSame(confirm, dialog());
        assertFalse(confirm.isShowing());
        assertEquals(before, status());
    }
}
