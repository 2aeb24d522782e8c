/*
 * Drives MainActivity to check tab switching, the action extra, the double back press, the sign-in
 * notice and the tips bar. Each test builds an activity through start, which runs setup and then
 * idle so fragment transactions and posted work finish before any assertion. Preferences written
 * in one step, such as the last exploration time, carry into later activities built in the same
 * test.
 */
package com.bralazo.lock.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.bralazo.lock.utils.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J3 MainActivity's four tabs, its action extra and back key; J4 its tips bar. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Core {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A null action leaves the extra out entirely instead of putting a null value into the intent.
     */
    private ActivityController<MainActivity> start(String action) {
        Intent intent = new Intent(app, MainActivity.class);
        if (action != null) {
            intent.putExtra("action", action);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * Checks only the view's own visibility flag, not whether its parents are shown.
     */
    private static boolean shows(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void tabsSwitchTheShownFragment() {
        MainActivity main = start(null).get();
        assertTrue(main.wifiFragment.isVisible());
        // Setting up MainActivity starts a service. Robolectric only records that intent, so the
        // test resolves it through the package manager to learn which class it targets.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WifiService.class.getName(),
                app.getPackageManager().resolveService(service, 0).serviceInfo.name);

        main.findViewById(R.id.ll_getmoneyImg).performClick();
        idle();
        assertTrue(main.signFragment.isVisible());
        assertFalse(main.wifiFragment.isVisible());
        // The selected tab's label switches to the main colour. Only the sign tab's label is
        // checked here.
        assertEquals(app.getResources().getColor(R.color.main_color),
                ((TextView) main.findViewById(R.id.getmoney)).getCurrentTextColor());

        main.findViewById(R.id.ll_inviteImg).performClick();
        idle();
        assertTrue(main.cashFragment.isVisible());
        assertFalse(main.signFragment.isVisible());

        main.findViewById(R.id.ll_setImg).performClick();
        idle();
        assertTrue(main.settingFragment.isVisible());

        main.findViewById(R.id.ll_accountImg).performClick();
        idle();
        assertTrue(main.wifiFragment.isVisible());
        assertFalse(main.settingFragment.isVisible());
    }

    /** The action extra picks the tab on resume, once; a new intent picks again. */
    @Test
    public void actionExtraOpensItsTab() {
        ActivityController<MainActivity> controller = start("exchange");
        MainActivity main = controller.get();
        assertTrue(main.cashFragment.isVisible());
        // After picking its tab the activity blanks the extra to an empty string, so a later
        // resume without a new intent leaves the tab alone.
        assertEquals("", main.getIntent().getStringExtra("action"));

        // Pause, newIntent and resume mirror the system handing a second intent to a running
        // activity. The "my" action then picks the settings tab.
        controller.pause().newIntent(new Intent(app, MainActivity.class).putExtra("action", "my")).resume();
        idle();
        assertTrue(main.settingFragment.isVisible());
        assertFalse(main.cashFragment.isVisible());
    }

    /** The first back press only warns; a second within 2 s closes the app's screens. */
    @Test
    public void backTwiceExits() {
        MainActivity main = start(null).get();
        // The first press only shows the warning toast and leaves the activity running.
        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        // The second press follows the first at once, well inside the window, so the activity
        // finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The sign-in notice shows while today's check-in is due and goes with the sign-in broadcast. */
    @Test
    public void signNoticeShowsUntilSignedIn() {
        MainActivity main = start(null).get();
        View notice = main.findViewById(R.id.tv_sign_notice);
        assertTrue(shows(notice));
        // The sign-success broadcast alone is what hides the notice here.
        main.sendBroadcast(new Intent("com.bralazo.lock.wifi.sign_success"));
        idle();
        assertFalse(shows(notice));
    }

    /** J4: on Wi-Fi with no nearby-WiFi popup for 30 min the tips bar shows; its close button hides it. */
    @Test
    public void tipsBarShowsOnWifiAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is marked connected before the activity starts, because the tips bar is decided
        // while the screen is set up.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = start(null).get();
        View tips = main.findViewById(R.id.ll_tips);
        assertTrue(shows(tips));
        main.findViewById(R.id.iv_tips_close).performClick();
        assertFalse(shows(tips));

        // Storing "now" under lase_exploration_time puts a new activity inside the quiet period,
        // so its tips bar stays hidden even though Wi-Fi is still connected.
        AppHelper.putPrefString(app, "lase_exploration_time", String.valueOf(System.currentTimeMillis()));
        assertFalse(shows(start(null).get().findViewById(R.id.ll_tips)));
    }
}
