/*
 * Runs the LuncherActivity splash against the stub API server and checks its silent login. A saved
 * user with valid credentials is logged in again, while one the server refuses is logged out with
 * a toast. On a first start, the user stored in the bin_lock file is read and logged in. Each case
 * registers a real account through Core's register, then lets the splash run until it starts its
 * next screen.
 */
package com.bralazo.lock.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.user.LuncherActivity;
import com.bralazo.lock.utils.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J2: the splash logs in silently, then opens MainActivity (its advert: UserPagesTest). */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest extends Core {
    private final LockApplication app = (LockApplication) RuntimeEnvironment.getApplication();

    /** The splash, run on the looper's clock until it starts the next screen (10 s at most). */
    private Intent nextScreen(Activity splash) throws Exception {
        // Fifty rounds of 200 ms on the looper clock cover 10 s of app time. The 40 ms real sleep
        // gives request threads time to answer between rounds. Returning null when nothing started
        // makes the caller's getComponent throw.
        for (int step = 0; step < 50; step++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void savedUserIsLoggedInSilentlyBeforeMainActivity() throws Exception {
        UserInfo user = register(api, app, "13800000011");
        app.setUser(user);
        // Status 0 means not logged in, yet the splash still logs the saved user in and the test
        // expects status 1 afterwards.
        app.setLoginStatus(0);

        LuncherActivity splash = Robolectric.buildActivity(LuncherActivity.class).setup().get();
        Intent next = nextScreen(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(1, app.getLoginStatus());
        assertEquals(user.getUid(), app.getUserInfo().getUid());
        assertEquals("13800000011", app.getUserInfo().getAccount());
    }

    /** A saved login the server refuses logs the user out, with a word to log in again. */
    @Test
    public void refusedSavedLoginLogsOut() throws Exception {
        UserInfo user = register(api, app, "13800000012");
        // A wrong password makes the server refuse the login, so the splash clears the user and
        // sets status 0 even though status was 1.
        user.setPassword("stale");
        app.setUser(user);
        app.setLoginStatus(1);

        LuncherActivity splash = Robolectric.buildActivity(LuncherActivity.class).setup().get();
        Intent next = nextScreen(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, app.getLoginStatus());
        assertNull(app.getUserInfo());
        assertEquals("自动登录失败,请登录..", toast());
    }

    /** On the first start the lock screen app's user (its bin_lock file) is logged in, once. */
    @Test
    public void lockScreenAppUserIsLoggedInOnFirstStart() throws Exception {
        register(api, app, "13800000013");
        File dir = new File(AppHelper.getSdCardPath(), "bin_lock");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "bin"));
        // The account and hash are written in key=value& form and passed through decodeBytes with
        // the shared key, so the app's reading side recovers the plain text.
        out.write(AppHelper.decodeBytes(("user_name=13800000013&password=" + PASSWORD_HASH).getBytes(),
                "akquajskq97".getBytes()));
        out.close();

        LuncherActivity splash = Robolectric.buildActivity(LuncherActivity.class).setup().get();
        nextScreen(splash);

        assertEquals(1, app.getLoginStatus());
        assertEquals("13800000013", app.getUserInfo().getAccount());
        assertTrue(app.getUserInfo().getUid() > 0);
        // After this first read, needReadUFromLock is false, so later starts do not log in from
        // the file again.
        assertEquals(false, AppHelper.needReadUFromLock(app));
    }
}
