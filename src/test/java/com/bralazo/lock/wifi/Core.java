/*
 * Test support shared by the app's tests. Before each test, freshProcess clears the static state a
 * new process would not have, and only then does a new ApiServer start; after each test, StubHttp
 * stops. waitFor polls in 20 ms steps, sleeping so worker threads can run and idling the main
 * looper so their posted results are delivered. The two register helpers build on each other: the
 * first talks to the server over plain HTTP as another phone would, and the second also logs in
 * through the app's Api, collecting the callback in an Answer.
 */
package com.bralazo.lock.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.CountdownTimers;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.utils.MessageDatabase;
import com.evtatix.demo.sdk.WifiinSDK;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.StubHttp;

/**
 * What the app's tests share: the replacement API server around each test, in a process as fresh
 * as a new one; bounded waiting on the main looper; the toast and dialog the user sees; a plain
 * HTTP call as another phone makes it; and an account registered with the code "sent by SMS".
 */
public abstract class Core {
    /**
     * Every helper URL is built on this base.
     */
    public static final String API = "http://api.service.example";
    public static final String LOGIN_URL = API + "/v1/user/login/";
    public static final String PASSWORD = "secret1";
    /** What the login screens send: md5 of the password with the app's salt. */
    public static final String PASSWORD_HASH = hash(PASSWORD);
    /**
     * Replaced before each test by startServers.
     */
    protected ApiServer api;

    @Before
    public void startServers() {
        // Static state is reset before the new server starts, so nothing kept from the previous
        // test reaches it.
        freshProcess();
        api = ApiServer.start();
    }

    @After
    public void stopServers() {
        StubHttp.stop();
    }

    /**
     * The state a new process starts without, which the test JVM keeps from test to test: the message
     * store, the offer wall's, the portal SDK's and the screens' session singletons, the SMS
     * countdowns, and the redirect setting the portal SDK turns off for every connection.
     */
    public static void freshProcess() {
        // Some of the app's code needs external storage, which Robolectric otherwise reports as
        // unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        drop(MessageDatabase.class);
        drop(ShareSession.class);
        drop(WifiinSDK.class);
        try {
            // This class is loaded by name; if it is missing, the setup fails instead of silently
            // keeping its singleton.
            drop(Class.forName("com.selrelin.AdManager"));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Countdowns left running by a previous test are cancelled here.
        CountdownTimers.getInstance().cancelAll();
        // Restores the process-wide default for following redirects, which persists across tests.
        HttpURLConnection.setFollowRedirects(true);
    }

    /** Forgets the class's singleton (closing it if it is a database), so its next use makes a new one. */
    public static void drop(Class<?> type) {
        try {
            for (Field instance : type.getDeclaredFields()) {
                // Only static fields of the class's own type are cleared. A class with no such
                // field is left as it is.
                if (instance.getType() == type && Modifier.isStatic(instance.getModifiers())) {
                    instance.setAccessible(true);
                    // A database helper is closed before its field is cleared, so the next
                    // instance opens the database afresh.
                    if (instance.get(null) instanceof SQLiteOpenHelper) {
                        ((SQLiteOpenHelper) instance.get(null)).close();
                    }
                    instance.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String password) {
        // The password is salted, then hashed with AppHelper's md5, so the expected values match
        // what the screens send.
        return AppHelper.md5(password + "PASSWORD_SALT_PLACEHOLDER");
    }

    public static void idle() {
        // Runs only the tasks that are due now; it does not advance the fake clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's worker threads run until done holds, 5 s at most. */
    public static void waitFor(BooleanSupplier done) {
        waitFor(5000, done);
    }

    public static void waitFor(long millis, BooleanSupplier done) {
        // With 5000 ms this makes at most 5000 / 20 = 250 polls, stopping early once done holds. A
        // limit under 20 ms makes no poll at all.
        for (long i = 0; i < millis / 20 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
        // One last idle delivers anything posted during the final sleep, before the check that
        // fails with "timed out".
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, whether ToastUtil's own view or a plain one; null if none. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        // ToastUtil's view holds tv_content. A toast without that view falls back to Robolectric's
        // recorded text.
        TextView text = view == null ? null : (TextView) view.findViewById(R.id.tv_content);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The view with this id in the dialog on screen; null when no dialog shows. */
    public static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is considered, and only while it is still showing; an id it lacks
        // yields null.
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    public static String dialogText(int id) {
        // Fails with a NullPointerException when no dialog shows, so callers wait for the dialog
        // first.
        return ((TextView) dialogView(id)).getText().toString();
    }

    /** Calls a server as another phone or a browser would; the answer's body. */
    public static String http(String method, String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        // A null body sends the request without opening an output stream.
        if (body != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws for an error status, so a refused call fails the test rather than
        // returning a body.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }

    /** The phone's account, registered on the device with the code the server "sent by SMS". */
    public static void register(ApiServer api, String phone, String password, String device) throws Exception {
        // The first call has the server issue a code for the phone. The registration then posts
        // the code the server recorded.
        http("GET", API + "/v1/register/send/code/?pnum=" + phone, null);
        JSONObject answer = new JSONObject(http("POST", API + "/v1/user/register/?device_id=" + device,
                new JSONObject().put("pnum", phone).put("vc", api.lastCode(phone)).put("pw", password).toString()));
        // The answer's code field is "0" on success.
        assertEquals("0", answer.getString("code"));
    }

    /** Registers the phone on this device and logs it in; the user as the login screen keeps it. */
    public static UserInfo register(ApiServer api, Context context, String phone) throws Exception {
        register(api, phone, PASSWORD, DeviceInfo.getDeviceId(context));
        Answer<UserInfo> login = new Answer<UserInfo>();
        Api.loginWithPassword(context, LOGIN_URL, phone, PASSWORD_HASH, login);
        // Waits up to 5 s for the callback; after an error, result stays null.
        UserInfo user = login.await();
        // The account and password hash are filled in on the returned user, the values
        // AppStartTest later expects the restored user to carry.
        user.setAccount(phone);
        user.setPassword(PASSWORD_HASH);
        return user;
    }

    /** A listener that keeps what an API call answered. */
    public static final class Answer<T> implements ResultListener<T> {
        /**
         * Set on the callback's thread and read by the polling test thread, hence volatile.
         */
        public volatile T result;
        public volatile ApiError error;
        private volatile boolean done;

        @Override
        public void onError(ApiError error) {
            this.error = error;
            // done is written after the value, so once await sees done true, the value written
            // before it is visible too.
            done = true;
        }

        @Override
        public void onResult(T result) {
            this.result = result;
            done = true;
        }

        public T await() {
            waitFor(() -> done);
            return result;
        }
    }
}
