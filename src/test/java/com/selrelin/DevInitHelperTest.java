/*
 * Robolectric tests that make DevInitHelper's static calls the way the app does, against the
 * WallServer stub offer wall. Lists are loaded through Callback, which records either the
 * delivered list or a failure flag. Offer flows then need the started DevInitService created by
 * hand through startedService. Installs and the foreground app are staged through the package and
 * activity manager shadows. Checks read the requests that the wall recorded by path with
 * wall.calls, plus started intents and toasts. DevInitService keeps static state, so setUp clears
 * it before each test.
 */
package com.selrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bralazo.lock.wifi.Core;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import server.StubHttp;
import server.WallServer;

/** DevInitHelper's calls, as the app makes them, against the replacement offer wall. */
@RunWith(RobolectricTestRunner.class)
public class DevInitHelperTest {
    private WallServer wall;
    private Activity activity;
    /**
     * Null unless the test called startedService; tearDown destroys the service only then.
     */
    private ServiceController<DevInitService> service;

    /** Like the app's callbacks: TaskListCallback's, RedPacketAdCallback's and the deep-task pair. */
    static final class Callback implements TaskCallback, DeepTaskCallback {
        /**
         * Set by whichever load callback fires; it stays null when the load fails.
         */
        List list;
        boolean failed;

        @Override
        public void onTaskListLoaded(List tasks) {
            list = tasks;
        }

        @Override
        public void onTaskListFailed() {
            failed = true;
        }

        @Override
        public void onLoaded(List tasks) {
            list = tasks;
        }

        @Override
        public void onFailed() {
            failed = true;
        }

        @Override
        public void onDeepTaskLoaded(List tasks) {
            list = tasks;
        }

        @Override
        public void onDeepTaskFailed() {
            failed = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        Core.freshProcess();
        // Static fields outlive a test instance, so a flow left busy by an earlier test is cleared
        // here.
        DevInitService.busy = false;
        DevInitService.currentTask = null;
        wall = WallServer.start();
        // A set-up activity that records the services and activities DevInitHelper starts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        StubHttp.stop();
    }

    private List<HashMap> loadPage(String step) throws InterruptedException {
        Callback callback = new Callback();
        // Page 1 with 20 per page for the given step; returns null if the load failed.
        DevInitHelper.startTask(activity, 1, 20, step, callback);
        Core.waitFor(() -> callback.list != null || callback.failed);
        return callback.list;
    }

    /** The host creates the service that DevInitHelper started. */
    private DevInitService startedService() {
        // Takes the service intent that DevInitHelper started; Robolectric does not create the
        // service itself, so it is built here from that same intent with flags 0 and start id 1.
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(DevInitService.class.getName(), intent.getComponent().getClassName());
        service = Robolectric.buildService(DevInitService.class, intent).create().startCommand(0, 1);
        return service.get();
    }

    private Intent waitForStartedActivity(String what, String action) throws InterruptedException {
        // getNextStartedActivity removes each intent it returns, so everything drained is kept and
        // searched again after the wait for the first intent with the action.
        List<Intent> seen = Collections.synchronizedList(new ArrayList<Intent>());
        Core.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                seen.add(next);
            }
            for (Intent intent : seen) {
                if (action.equals(intent.getAction())) {
                    return true;
                }
            }
            return false;
        });
        for (Intent intent : seen) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** The user installs the package: it has a launcher activity from now on. */
    private void install(String pack) {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pack, pack + ".Main");
        // A main activity with a MAIN/LAUNCHER filter, so the package resolves to a launch intent.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    private void bringToFront(String pack) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pack, pack + ".Main");
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // The only task is one whose top activity is the package's main activity, which is how the
        // package appears in front.
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void initStoresItsParamsAndSendsThePendingDeviceDetails() throws Exception {
        // A page is loaded first, so device details are already pending when init runs.
        loadPage("make_money");
        DevInitHelper.init(activity, "YOUR_APP_KEY", "channel_a");

        Core.waitFor(() -> !wall.calls("/api/connect.php").isEmpty());
        Map<String, String> call = wall.calls("/api/connect.php").get(0);
        assertEquals("YOUR_APP_KEY", call.get("app_id"));
        assertEquals("channel_a", call.get("channel"));
        // The device details sent under the call's device_id include mem_total.
        assertTrue(wall.deviceDetails.get(call.get("device_id")).contains("mem_total"));
        // Once they are sent, the pending params are cleared to "".
        Core.waitFor(() -> OfferWallClient.loadPendingParams(activity).equals(""));
    }

    @Test(expected = IllegalArgumentException.class)
    public void initWithoutAnAppKeyThrows() {
        // A blank app key throws.
        DevInitHelper.init(activity, " ", "channel_a");
    }

    @Test
    public void startTaskDeliversOnePageOfOffers() throws Exception {
        Callback callback = new Callback();
        DevInitHelper.startTask(activity, 1, 2, "make_money", callback);
        Core.waitFor(() -> callback.list != null || callback.failed);

        // Two offers per page; every value is a string, including totalPage "2" and counts such as
        // "1.3万人".
        assertEquals(2, callback.list.size());
        HashMap first = (HashMap) callback.list.get(0);
        assertEquals("快读小说", first.get("name"));
        assertEquals("com.example.wall.reader", first.get("pack_name"));
        assertEquals("1.3万人", first.get("all_down_count"));
        assertEquals("阅读", first.get("setup_tips"));
        assertEquals("2", first.get("totalPage"));
        assertEquals("860人", ((HashMap) callback.list.get(1)).get("all_down_count"));
    }

    @Test
    public void startTaskWithParamsDeliversTheDeepTasks() throws Exception {
        // With the music app installed the deep list has 3 tasks; without it, 2, as the next test
        // shows.
        install("com.example.wall.music");
        Callback callback = new Callback();
        DevInitHelper.startTaskWithParams(activity, callback);
        Core.waitFor(() -> callback.list != null || callback.failed);

        assertEquals(3, callback.list.size());
        HashMap sign = (HashMap) callback.list.get(0);
        assertEquals("201", sign.get("task_id"));
        assertEquals("0", sign.get("task_type"));
        assertEquals("com.example.wall.reader", sign.get("pack_name"));
        assertEquals("203", ((HashMap) callback.list.get(2)).get("task_id"));
    }

    @Test
    public void anInstallTaskIsListedOnlyWhileItsAppIsInstalledAndUndone() throws Exception {
        Callback before = new Callback();
        DevInitHelper.startTaskWithParams(activity, before);
        Core.waitFor(() -> before.list != null);
        assertEquals(2, before.list.size());

        install("com.example.wall.music");
        Callback listed = new Callback();
        DevInitHelper.startTaskWithParams(activity, listed);
        Core.waitFor(() -> listed.list != null);
        startedService();
        // Task "203" is requested as an install task; bringing its app to front sends task_notify,
        // after which the task leaves the list.
        DevInitHelper.requestAds(activity, "203", TaskListType.ADINSTALLTASKLIST);
        bringToFront("com.example.wall.music");
        Core.waitFor(() -> !wall.calls("/api/adlist/task_notify.php").isEmpty());
        assertEquals("com.example.wall.music", wall.calls("/api/adlist/task_notify.php").get(0).get("pack_name"));

        Callback after = new Callback();
        DevInitHelper.startTaskWithParams(activity, after);
        Core.waitFor(() -> after.list != null);
        assertEquals(2, after.list.size());
    }

    @Test
    public void requestAdsDownloadsInstallsAndOpensAnOffer() throws Exception {
        loadPage("make_money");
        startedService();
        // Requested by the offer's name; the wall knows it as ad 101 on step make_money.
        DevInitHelper.requestAds(activity, "快读小说", TaskListType.ADLIST);

        Core.waitFor(() -> !wall.calls("/api/downok.php").isEmpty());
        Map<String, String> downok = wall.calls("/api/downok.php").get(0);
        assertEquals("101", downok.get("c"));
        assertEquals("make_money", downok.get("step"));
        // The APK is saved as download/<package>.apk on external storage, and the installer is
        // opened on that file's Uri.
        File apk = new File(Environment.getExternalStorageDirectory(), "download/com.example.wall.reader.apk");
        assertTrue(apk.isFile());

        Intent installer = waitForStartedActivity("installer", Intent.ACTION_VIEW);
        assertEquals(Uri.fromFile(apk), installer.getData());

        install("com.example.wall.reader");
        // The package-added broadcast reports the install (ad_id 101) and opens the app, after
        // which the offer no longer heads the page.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.wall.reader")));
        Core.waitFor(() -> !wall.calls("/api/install.php").isEmpty());
        assertEquals("101", wall.calls("/api/install.php").get(0).get("ad_id"));
        Intent opened = waitForStartedActivity("offer app", Intent.ACTION_MAIN);
        assertEquals("com.example.wall.reader", opened.getComponent().getPackageName());
        assertFalse(((HashMap) loadPage("make_money").get(0)).get("name").equals("快读小说"));
    }

    /** The user opens the installed weather offer from the list and it comes to the front. */
    private void openWeatherOffer() throws InterruptedException {
        // Installed first, so requestAds opens the app directly without downloading it.
        install("com.example.wall.weather");
        loadPage("wifi_sign");
        startedService();
        DevInitHelper.requestAds(activity, "天气早知道", TaskListType.ADLIST);

        Intent opened = waitForStartedActivity("offer app", Intent.ACTION_MAIN);
        assertEquals("com.example.wall.weather", opened.getComponent().getPackageName());
        bringToFront("com.example.wall.weather");
        // Bringing the app to front reports adnotify.
        Core.waitFor(() -> !wall.calls("/api/adnotify.php").isEmpty());
    }

    @Test
    public void requestAdsOpensAnInstalledOfferAndReportsItDoneWhenUsedLongEnough() throws Exception {
        openWeatherOffer();
        assertEquals("102", wall.calls("/api/adnotify.php").get(0).get("ad_id"));
        // Timing starts after adnotify was seen, so task_notify arrives at least 1000 ms after
        // that.
        long start = System.currentTimeMillis();
        Core.waitFor(() -> !wall.calls("/api/adlist/task_notify.php").isEmpty());
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertEquals("com.example.wall.weather", wall.calls("/api/adlist/task_notify.php").get(0).get("pack_name"));
    }

    /** The platform lists none of the tasks (it shows only the app's own, and it has none open). */
    @Test
    public void anOfferLeftTooSoonIsToldEvenWhenNoTaskIsListed() throws Exception {
        openWeatherOffer();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // With no tasks listed, leaving too soon must still show the toast; String.valueOf guards
        // against Core.toast() returning null.
        shadowOf(am).setTasks(Collections.emptyList());
        Core.waitFor(() -> String.valueOf(Core.toast()).contains("还差一点点"));
    }

    @Test
    public void setUserIdIsSentWithEveryRequest() throws Exception {
        // Set before the first request; it goes out as snuid.
        DevInitHelper.setUserId(activity, "uid_42");
        loadPage("make_money");
        assertEquals("uid_42", wall.calls("/api/adlist/adlist.php").get(0).get("snuid"));
    }

    @Test
    public void aListAnswerMissingAFieldFailsTheList() throws Exception {
        // Removing task_type from the second task fails the deep list; removing share from the
        // first offer fails the page list.
        wall.tasks.get(1).remove("task_type");
        Callback deep = new Callback();
        DevInitHelper.startTaskWithParams(activity, deep);
        Core.waitFor(() -> deep.list != null || deep.failed);
        assertTrue(deep.failed);

        wall.offers.get(0).remove("share");
        Callback page = new Callback();
        DevInitHelper.startTask(activity, 1, 2, "wifi_sign", page);
        Core.waitFor(() -> page.list != null || page.failed);
        assertTrue(page.failed);
    }

    @Test
    public void theDeepListFailsWhenTheWallIsUnreachable() throws Exception {
        // Stopping the stub servers before the call leaves the wall unreachable.
        StubHttp.stop();
        Callback deep = new Callback();
        DevInitHelper.startTaskWithParams(activity, deep);
        Core.waitFor(() -> deep.list != null || deep.failed);
        assertTrue(deep.failed);
    }

    @Test
    public void aFailedDownloadIsToldAndNotReported() throws Exception {
        loadPage("make_money");
        DevInitService running = startedService();
        // The APK for ad 101 is withdrawn, so the download fails: a toast, no downok report, no
        // finished task and no installer started.
        wall.withdrawApk("101");
        DevInitHelper.requestAds(activity, "快读小说", TaskListType.ADLIST);

        Core.waitFor(() -> "下载失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        Core.waitFor(() -> running.downloadingTasks.isEmpty());
        assertTrue(wall.calls("/api/downok.php").isEmpty());
        assertTrue(running.downloadedTasks.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
