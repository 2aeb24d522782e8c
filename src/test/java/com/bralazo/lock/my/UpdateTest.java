/*
 * Tests the update check started from the "my" tab against the stub server's published version.
 * checkForUpdate taps the row and waits until the server has answered, either with a new dialog or
 * with a toast. The other tests then tap the dialog's buttons: tv4 downloads and installs, tv3
 * cancels. When a published version is forced, cancelling finishes MainActivity. If the server is
 * stopped before downloading, a retry toast appears.
 */
package com.bralazo.lock.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubHttp;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends MyTestBase {

    /** Asks the server from the "my" tab; returns once the answer's dialog or toast is there. */
    private MainActivity checkForUpdate() throws Exception {
        MainActivity main = main("my");
        main.findViewById(R.id.rl_exchange_update).performClick();
        // The tap may show a progress dialog. Keeping it lets waitFor tell a newer dialog, the
        // update offer, apart from it.
        final Object checking = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != checking || toast() != null);
        return main;
    }

    /** A published version is offered; 确定 downloads the APK and hands it to the installer. */
    @Test
    public void manualUpdateDownloadsAndInstallsTheNewVersion() throws Exception {
        // The second argument is 0 for an optional update; 1 marks the forced one in
        // cancellingAForcedUpdateExitsTheApp.
        api.publishVersion("2.0", 0, "修复问题");
        MainActivity main = checkForUpdate();
        assertEquals("红包WiFi更新至 v2.0", dialogText(R.id.tv1));
        assertEquals("修复问题", dialogText(R.id.tv2));
        // Clears older starts, so the next started activity found is the installer intent.
        shadowOf(main).clearNextStartedActivities();

        dialogView(R.id.tv4).performClick();

        // The APK is expected under external storage in download/, named after the package.
        File apk = new File(Environment.getExternalStorageDirectory(), "download/com.bralazo.lock.wifi.apk");
        // The download runs off the main thread. peek waits without taking the intent that is read
        // next.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // A non-empty file shows the APK bytes were written, not just the file created.
        assertTrue(apk.length() > 0);
        // Back from the installer, the tab marks that a newer version is there.
        mainController.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_set_notice).getVisibility());
    }

    @Test
    public void noPublishedVersionIsTheLatest() throws Exception {
        MainActivity main = checkForUpdate();
        assertEquals("当前已是最新版本", toast());
        assertEquals(View.GONE, main.findViewById(R.id.tv_set_notice).getVisibility());
    }

    @Test
    public void theAppAtThePublishedVersionIsTheLatest() throws Exception {
        // Publishing the app's own version must count as no update.
        api.publishVersion(DeviceInfo.getAppVersion(app, 1), 0, "修复问题");
        checkForUpdate();
        assertEquals("当前已是最新版本", toast());
    }

    /** 取消 closes a plain update's dialog; a forced update closes the app. */
    @Test
    public void cancellingAForcedUpdateExitsTheApp() throws Exception {
        api.publishVersion("2.0", 0, "可选更新");
        MainActivity main = checkForUpdate();
        // tv3 is 取消; for an optional update MainActivity keeps running.
        dialogView(R.id.tv3).performClick();
        assertFalse(main.isFinishing());

        api.publishVersion("2.1", 1, "必须更新");
        main = checkForUpdate();
        dialogView(R.id.tv3).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aFailedDownloadAsksToTryAgain() throws Exception {
        api.publishVersion("2.0", 0, "修复问题");
        checkForUpdate();
        // With the stub server stopped, the download fails after the dialog is already open.
        StubHttp.stop();
        dialogView(R.id.tv4).performClick();
        waitFor(() -> "下载失败,请重试".equals(toast()));
    }
}
