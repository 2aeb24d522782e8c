/*
 * Starts the stub servers once per class, then launches the app from its manifest's launcher
 * entry. It follows each started activity until MainActivity appears, so LauncherTest reaches the
 * main screen the same way the start profile does. launch also creates the first service the app
 * started, which Robolectric otherwise only records, and lets the looper settle before returning.
 * print walks the shown view tree and writes each view's resource id and text to standard output.
 */
package com.bralazo.lock.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;
import server.ExchangeShop;
import server.HotspotService;
import server.StubHttp;
import server.WallServer;

/**
 * Starts the app as its host does (run by mvn -q -Pstart test): the replacement servers run, the
 * manifest's LockApplication is created, the MAIN/LAUNCHER activity is launched and followed to
 * the screen it opens (the service that screen starts is created, as the host does), and what each
 * screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Before the application is created, as the servers are up before the app starts. */
    @BeforeClass
    public static void startServers() {
        ApiServer.start();
        WallServer.start();
        HotspotService.start();
        ExchangeShop.start();
    }

    @AfterClass
    public static void stopServers() {
        StubHttp.stop();
    }

    @Test
    public void start() throws Exception {
        launch(true);
    }

    /**
     * Launches the manifest's MAIN/LAUNCHER activity and follows the activities it starts, letting
     * the main looper (and the requests' threads) run, until MainActivity shows or 20 s have
     * passed on the looper's clock. With print, each screen is printed as it shows.
     */
    static Activity launch(boolean print) throws Exception {
        // External storage is marked mounted so code writing under the SD card path can run during
        // startup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent is resolved to the manifest's entry, then aimed at it explicitly by
        // class, so buildActivity receives the intent the launcher would deliver.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Intent intent = new Intent(main).setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
        if (print) {
            print(activity);
        }
        // Each step sleeps 50 ms of real time and advances the looper 200 ms, so 100 steps allow
        // 20 s on the looper clock. When the current activity starts another with a component,
        // that one is built and watched instead. The loop stops as soon as it is a MainActivity.
        // Intents without a component are skipped.
        for (int step = 0; step < 100 && !(activity instanceof MainActivity); step++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        // The host creates the services the app starts; Robolectric only records them.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Only the first recorded started service is created, and it receives start id 1 with no
        // flags.
        if (started != null) {
            ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(started, 0);
            Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(Service.class), started)
                    .create().startCommand(0, 1);
        }
        // Ten further short rounds let work posted by the service and its request threads land
        // before the final screen is printed and returned.
        for (int step = 0; step < 10; step++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (print) {
            print(activity);
        }
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("activity: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false under any hidden ancestor, so a hidden view and its whole subtree are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // A view without an id prints no name. A view with neither an id nor text prints nothing,
        // yet its children are still visited.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println("  " + id + (text.isEmpty() ? "" : ": " + text));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
