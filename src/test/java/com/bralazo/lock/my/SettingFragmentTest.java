package com.bralazo.lock.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.bralazo.lock.user.LoginActivity;
import com.bralazo.lock.user.RegisterActivity;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest extends MyTestBase {

    private static String next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** The "my" tab shows the version and the user's phone, and its rows open their screens. */
    @Test
    public void settingsTabShowsTheUserAndOpensItsScreens() throws Exception {
        logIn("13800000001", "secret1");
        MainActivity main = main("my");

        assertEquals("V" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                ((TextView) main.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("13800000001", ((TextView) main.findViewById(R.id.tv_setfrg_pnum)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.ll_setfrg_notlogin).getVisibility());
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tv_setfrg_set).performClick();
        assertEquals(SettingActivity.class.getName(), next(main));
        main.findViewById(R.id.rl_news).performClick();
        assertEquals(NewsActivity.class.getName(), next(main));
        main.findViewById(R.id.rl_exchange_list).performClick();
        assertEquals(NewExchangeListActivity.class.getName(), next(main));
        main.findViewById(R.id.rl_exchange_about).performClick();
        assertEquals(TicketActivity.class.getName(), next(main));
    }

    /** Logged out, the rows behind the login gate lead to registering, or to login once a user was known. */
    @Test
    public void loginGateSendsAGuestToRegisterAndAKnownUserToLogin() throws Exception {
        MainActivity main = main("my");
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_setfrg_notlogin).getVisibility());
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.rl_exchange_list).performClick();
        assertEquals(RegisterActivity.class.getName(), next(main));

        logIn("13800000002", "secret2");
        app.setLoginStatus(0);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.rl_exchange_about).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
    }
}
