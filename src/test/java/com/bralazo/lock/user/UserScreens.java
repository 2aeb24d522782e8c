/*
 * Shared base for the user-account tests, built on Core, so each test gets a fresh process state
 * and a stub API server. It adds the account phone, control over the device id the server sees,
 * and a user's actions: typing, tapping, pressing back, and opening the next screen. The started
 * intents form a queue that nextIntent pops, so each screen start can be consumed once, in order.
 * Tests must take every start they expect before checking what comes after it.
 */
package com.bralazo.lock.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bralazo.lock.wifi.Core;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the user-account tests share: the phone in hand, and a user's taps. */
abstract class UserScreens extends Core {
    /**
     * Eleven digits, which the screens' phone checks accept.
     */
    static final String PHONE = "13800138000";

    @Before
    public void allowPhoneState() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The phone the app runs on, as the server knows it by its device id. */
    static void onPhone(String deviceId) {
        // This changes the device id the shadow TelephonyManager reports, which is how the tests
        // present a different phone to the server.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
    }

    static <T extends Activity> T open(Class<T> type) {
        // setup() drives the activity through create, start and resume, so its views can be tapped
        // at once.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Waits (a few seconds at most) for the next screen the app starts, and opens it. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The started intent is passed on, so the new screen receives the extras its caller put
        // in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent nextIntent() {
        // The one-slot array keeps a popped intent across polls. Because || short-circuits, no
        // further intent is popped, and lost, once one is held.
        Intent[] started = new Intent[1];
        waitFor(() -> started[0] != null || (started[0] = started()) != null);
        return started[0];
    }

    static Intent started() {
        // Pops the next started activity's intent from the shadow application, or returns null
        // when none is queued.
        return shadowOf(app()).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle runs what the click posted to the main looper; work on other threads is left for
        // waitFor.
        idle();
    }

    static void back(Activity activity) {
        // This calls onKeyDown directly, so only the activity's own back handling runs.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Waits for the app's toast to read the text. */
    static void toast(String expected) {
        // The toast often follows an asynchronous answer, so this polls for it and fails after 5
        // s.
        waitFor(() -> expected.equals(toast()));
    }

    /** The account PHONE is the app's user, logged in with this password, on the main screen. */
    static void assertLoggedIn(String password) {
        // This also consumes the MainActivity start from the queue.
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        LockApplication app = (LockApplication) app();
        assertEquals(1, app.getLoginStatus());
        assertEquals(PHONE, app.getUserInfo().getPhone());
        assertEquals(hash(password), app.getUserInfo().getPassword());
        assertTrue(app.getUserInfo().getUserId() > 0);
    }

    /** The account PHONE with this password, registered on another phone. */
    void registeredOn(String deviceId, String password) throws Exception {
        // Registers through the ApiServer that Core's @Before started for this test.
        register(api, PHONE, password, deviceId);
    }
}
