/*
 * Shared steps for the "my"-area tests, built on Core's stub server (api), register, idle and
 * waitFor. useApp keeps the Robolectric application. logIn registers on the server and then logs
 * in through LoginActivity's form. main builds MainActivity with an action extra and keeps its
 * controller, which deliver later needs. opens and open tap a view and read the intent it
 * recorded; open also builds the target screen.
 */
package com.bralazo.lock.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.bralazo.lock.user.LoginActivity;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.wifi.Core;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The steps a user takes before the area's screens, and MainActivity as the app's links enter it. */
public abstract class MyTestBase extends Core {
    /**
     * Set before every test by useApp; the cast needs the test application to be a
     * LockApplication.
     */
    protected LockApplication app;
    /**
     * Assigned only by main, so deliver can be called only after main.
     */
    protected ActivityController<MainActivity> mainController;

    @Before
    public void useApp() {
        app = (LockApplication) RuntimeEnvironment.getApplication();
    }

    /** Registers the phone at the server with the code "sent by SMS", then logs in on LoginActivity. */
    protected void logIn(String phone, String password) throws Exception {
        // Registers with this device's id, so the account belongs to the device the app reports.
        register(api, phone, password, DeviceInfo.getDeviceId(app));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.ll_login).performClick();
        // Status 1 counts as logged in; tests set 0 to log the user out again.
        waitFor(() -> app.getLoginStatus() == 1);
    }

    /** MainActivity entered with the extra action, as the app's links enter it. */
    protected MainActivity main(String action) {
        // setup runs create, start and resume. The action extra picks what MainActivity shows,
        // e.g. "my" for that tab.
        mainController = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("action", action)).setup();
        idle();
        return mainController.get();
    }

    /** The intent reaches the running MainActivity, as singleTask delivers it. */
    protected void deliver(Intent intent) {
        // Pausing before newIntent and resuming after follows the lifecycle a running singleTask
        // activity goes through.
        mainController.pause().newIntent(intent).resume();
        idle();
    }

    /** Taps the view with this id; the class name of the screen the app started. */
    protected static String opens(Activity from, int id) {
        // Clearing first makes the next started activity the one this tap started. If the tap
        // starts nothing, the chained call throws a NullPointerException.
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(id).performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the view with this id and opens the screen it started, which must be of this type. */
    protected static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch the intent, so the screen is built from it and set up here.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The URL the WebView with this id loaded last. */
    protected static String loaded(Activity activity, int id) {
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
    }
}
