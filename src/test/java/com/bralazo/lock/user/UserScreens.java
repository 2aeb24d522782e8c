package com.bralazo.lock.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.bralazo.lock.wifi.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.StubHttp;

/** What the user-account tests share: the API server, the phone in hand, and a user's taps. */
abstract class UserScreens {
    static final String PHONE = "13800138000";
    static final String API = "http://api.service.example";
    ApiServer api;

    @Before
    public void startServer() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        api = ApiServer.start();
    }

    @After
    public void stopServer() {
        StubHttp.stop();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The phone the app runs on, as the server knows it by its device id. */
    static void onPhone(String deviceId) {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Waits (a few seconds at most) for the next screen the app starts, and opens it. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent nextIntent() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = started()) != null);
        assertNotNull("no screen started", started[0]);
        return started[0];
    }

    static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Lets the main looper and the request threads run until the condition holds or 5 s pass. */
    static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's toast to read the text. */
    static void toast(String expected) {
        waitFor(() -> expected.equals(toast()));
        assertEquals(expected, toast());
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }

    /** The dialog on screen (DialogHelper's), by one of its views. */
    static TextView dialogView(int id) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(id);
    }

    /** A call to the API from another phone: the account's owner registering it there. */
    static JSONObject call(String path, String deviceId, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(API + path
                + (path.contains("?") ? "&" : "?") + "device_id=" + deviceId).openConnection();
        if (body != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The account PHONE with this password, registered on another phone. */
    void registeredOn(String deviceId, String password) throws Exception {
        call("/v1/register/send/code/?pnum=" + PHONE, deviceId, null);
        JSONObject answer = call("/v1/user/register/", deviceId, new JSONObject().put("pnum", PHONE)
                .put("pw", password).put("vc", api.lastCode(PHONE)).toString());
        assertEquals("0", answer.getString("code"));
    }
}
