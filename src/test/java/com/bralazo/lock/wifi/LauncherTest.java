/*
 * Launches the app through the same path StartApp uses. It checks that the launch lands on
 * MainActivity with the WiFi fragment added and visible, and with the account label showing its
 * WiFi title.
 */
package com.bralazo.lock.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends Core {

    /** The launcher, started in LockApplication, leads to MainActivity showing its WiFi tab. */
    @Test
    public void launcherOpensMainActivityOnTheWifiTab() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LockApplication);

        // False skips printing the screens. launch returns whatever activity the chain ended on,
        // so a timeout shows up in the instanceof check below, with the class name as its message.
        Activity activity = StartApp.launch(false);

        assertTrue(activity.getClass().getName(), activity instanceof MainActivity);
        MainActivity main = (MainActivity) activity;
        assertTrue(main.wifiFragment.isAdded() && main.wifiFragment.isVisible());
        assertEquals("免费WiFi", ((TextView) main.findViewById(R.id.account)).getText().toString());
    }
}
