/*
 * Tests the "my" tab of MainActivity. One test logs in and checks the version label, the phone
 * number and which screen each row starts. One test turns the two switches off and on again,
 * checking the stored preference and the icon drawable at each step. One test checks the login
 * gate for a guest and for a user who logged in before and then logged out.
 */
package com.bralazo.lock.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.bralazo.lock.user.LoginActivity;
import com.bralazo.lock.user.RegisterActivity;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest extends MyTestBase {

    /** The "my" tab shows the version and the user's phone, and its rows open their screens. */
    @Test
    public void settingsTabShowsTheUserAndOpensItsScreens() throws Exception {
        logIn("13800000001", "secret1");
        MainActivity main = main("my");

        // The label is "V" followed by the versionName that PackageManager reports for the app
        // itself.
        assertEquals("V" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                ((TextView) main.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("13800000001", ((TextView) main.findViewById(R.id.tv_setfrg_pnum)).getText().toString());
        // The not-logged-in panel is GONE once logIn has succeeded.
        assertEquals(View.GONE, main.findViewById(R.id.ll_setfrg_notlogin).getVisibility());
        assertEquals(SettingActivity.class.getName(), opens(main, R.id.tv_setfrg_set));
        assertEquals(NewsActivity.class.getName(), opens(main, R.id.rl_news));
        assertEquals(NewExchangeListActivity.class.getName(), opens(main, R.id.rl_exchange_list));
        assertEquals(TicketActivity.class.getName(), opens(main, R.id.rl_exchange_about));
    }

    /** 游戏开关 and 震动开关, each shown on: a tap turns its setting and icon off, a second tap on again. */
    @Test
    public void eachSwitchFlipsItsSettingAndBack() {
        // No login: the switches work for a guest as well.
        MainActivity main = main("my");
        String[] prefs = {"game_switch", "vibrate_switch"};
        // For each switch, the clickable row comes first and its icon second, matching prefs by
        // index.
        int[][] views = {{R.id.rl_game_switch, R.id.iv_game_switch}, {R.id.rl_vibrate_switch, R.id.iv_vibrate_switch}};
        for (int i = 0; i < prefs.length; i++) {
            View icon = main.findViewById(views[i][1]);
            // getCreatedFromResId tells which drawable the icon got. Both switches start as open,
            // even though nothing is stored yet.
            assertEquals(R.drawable.switch_open, shadowOf(icon.getBackground()).getCreatedFromResId());
            main.findViewById(views[i][0]).performClick();
            // Stored as the strings "0" and "1"; the "" default would show if the tap stored
            // nothing.
            assertEquals("0", AppHelper.getPrefString(main, prefs[i], ""));
            assertEquals(R.drawable.switch_close, shadowOf(icon.getBackground()).getCreatedFromResId());
            main.findViewById(views[i][0]).performClick();
            assertEquals("1", AppHelper.getPrefString(main, prefs[i], ""));
            assertEquals(R.drawable.switch_open, shadowOf(icon.getBackground()).getCreatedFromResId());
        }
    }

    /** Logged out, the rows behind the login gate lead to registering, or to login once a user was known. */
    @Test
    public void loginGateSendsAGuestToRegisterAndAKnownUserToLogin() throws Exception {
        MainActivity main = main("my");
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_setfrg_notlogin).getVisibility());
        // A guest tapping a gated row is sent to registration.
        assertEquals(RegisterActivity.class.getName(), opens(main, R.id.rl_exchange_list));

        logIn("13800000002", "secret2");
        // After logIn the user stays known. Setting status 0 only logs them out, so the gate now
        // sends them to LoginActivity instead of RegisterActivity.
        app.setLoginStatus(0);
        assertEquals(LoginActivity.class.getName(), opens(main, R.id.rl_exchange_about));
    }
}
