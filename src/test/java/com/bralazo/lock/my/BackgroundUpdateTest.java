/*
 * Robolectric tests of the update check run at start. A published version is found; a forced one
 * is downloaded into download/ only on Wi-Fi; and at the next start an offer dialog installs it or
 * exits. A non-forced version produces no file, and the check is made once a day.
 */
package com.bralazo.lock.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BackgroundUpdateTest extends MyTestBase {

    /**
     * Where the background download is expected to land on the shadowed external storage.
     */
    private final File apk = new File(Environment.getExternalStorageDirectory(), "download/com.bralazo.lock.wifi.apk");

    private void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as connected Wi-Fi, which is the condition for the background
        // download.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** On Wi-Fi the app fetches a forced update by itself; at the next start it offers it, and 取消 exits. */
    @Test
    public void aForcedUpdateDownloadedInTheBackgroundIsOfferedAtTheNextStart() throws Exception {
        // Published as forced (the second argument is 1), so the offer dialog below cannot be
        // cancelled.
        api.publishVersion("2.0", 1, "必须更新");
        onWifi();
        // The latest dialog before the start, kept so the offer can be shown to be a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        main(null);
        // The first start only downloads, and the test waits until the file exists.
        waitFor(apk::isFile);

        MainActivity second = main(null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotSame(before, offer);
        assertEquals("红包WiFi更新至 v2.0", ((TextView) offer.findViewById(R.id.tv1)).getText().toString());
        assertFalse(shadowOf(offer).isCancelable());
        // Cleared so that the activity read next is the installer, not one left from creating the
        // screen.
        shadowOf(second).clearNextStartedActivities();
        // tv4 starts the install of the downloaded file.
        offer.findViewById(R.id.tv4).performClick();
        Intent install = shadowOf(second).getNextStartedActivity();
        assertEquals(apk.getPath(), install.getData().getPath());

        MainActivity third = main(null);
        // On a forced update's offer, tv3 closes the app.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv3).performClick();
        assertTrue(third.isFinishing());
    }

    /** Off Wi-Fi nothing is downloaded, and a check is not repeated within a day. */
    @Test
    public void noDownloadOffWifiAndOneCheckADay() throws Exception {
        // Not forced (0), and the device is not on Wi-Fi.
        api.publishVersion("2.0", 0, "修复问题");
        main(null);
        // update_time leaving its default "0" shows that the check has run.
        waitFor(() -> !"0".equals(app.getSharedPreferences("preferences", 0).getString("update_time", "0")));
        // Gives any download that might have started some time to appear.
        Thread.sleep(300);
        assertFalse(apk.exists());

        // Even on Wi-Fi, the second start skips the check because one was already made that day,
        // so no file appears.
        onWifi();
        main(null);
        Thread.sleep(500);
        assertFalse(apk.exists());
    }
}
