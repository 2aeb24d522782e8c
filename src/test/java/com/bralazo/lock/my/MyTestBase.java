package com.bralazo.lock.my;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralazo.lock.user.LoginActivity;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.utils.MessageDatabase;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.StubHttp;

/** The replacement API server around each test, and the steps a user takes before the area's screens. */
public abstract class MyTestBase {
    protected ApiServer api;
    protected LockApplication app;
    protected ActivityController<MainActivity> mainController;

    @Before
    public void startServers() throws Exception {
        // The message store is a singleton kept across tests; each test's app gets its own.
        Field store = MessageDatabase.class.getDeclaredField("instance");
        store.setAccessible(true);
        if (store.get(null) != null) {
            ((MessageDatabase) store.get(null)).close();
        }
        store.set(null, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        api = ApiServer.start();
        app = (LockApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServers() {
        StubHttp.stop();
    }

    /** Registers the phone at the server with the code "sent by SMS", then logs in on LoginActivity. */
    protected void logIn(String phone, String password) throws Exception {
        String device = DeviceInfo.buildRequestParams(app);
        http("GET", "http://api.service.example/v1/register/send/code/?pnum=" + phone, null);
        http("POST", "http://api.service.example/v1/user/register/?" + device, new JSONObject().put("pnum", phone)
                .put("vc", api.lastCode(phone)).put("pw", password).toString());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.ll_login).performClick();
        waitFor(() -> app.getLoginStatus() == 1);
    }

    /** MainActivity entered with the extra action, as the app's links enter it. */
    protected MainActivity main(String action) {
        mainController = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("action", action)).setup();
        idle();
        return mainController.get();
    }

    /** The intent reaches the running MainActivity, as singleTask delivers it. */
    protected void deliver(Intent intent) {
        mainController.pause().newIntent(intent).resume();
        idle();
    }

    /** The URL the WebView with this id loaded last. */
    protected static String loaded(Activity activity, int id) {
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
    }

    /** Calls the server as another client would; the reply as JSON. */
    protected static JSONObject http(String method, String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        if (body != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }

    /** The text of the latest toast, whether plain or with the app's toast_style view. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView text = view == null ? null : (TextView) view.findViewById(R.id.tv_content);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The view with this id in the dialog shown last. */
    protected static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    protected static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the main looper and the request threads run until the condition holds, 5 s at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
