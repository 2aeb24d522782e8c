/*
 * Checks the application's start. The API server is started in @BeforeClass, before Robolectric
 * creates LockApplication for the test, so the start's init request reaches it. The test waits
 * until the init time preference moves off "0" and compares the share text in memory and in
 * WifiDbHelper. It then registers and logs in a user, stores it, clears it, and calls onCreate
 * again to see the saved user restored. This class does not extend Core, so freshProcess is not
 * run here.
 */
package com.bralazo.lock.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.WifiDbHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import server.StubHttp;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static ApiServer api;

    /** Up before the application is created, as the server is before the app starts. */
    @BeforeClass
    public static void startServers() {
        // This runs before the application object is built for the test, so the init request finds
        // a server.
        api = ApiServer.start();
    }

    @AfterClass
    public static void stopServers() {
        StubHttp.stop();
    }

    /** J1: the start fetches the init config and keeps it; a later start restores the saved user. */
    @Test
    public void startFetchesInitConfigAndRestoresTheSavedUser() throws Exception {
        LockApplication app = (LockApplication) RuntimeEnvironment.getApplication();
        // The init_time preference stays at the default "0" until the init answer has been saved.
        Core.waitFor(() -> !"0".equals(AppHelper.getPrefString(app, "init_time", "0")));
        assertTrue(app.appConfig.getShareDes(), app.appConfig.getShareDes().contains("一键连接身边的免费WiFi"));
        assertEquals(app.appConfig.getShareDes(), WifiDbHelper.loadInitParams().getShareDes());
        // Nothing is stored yet, so no user is known.
        assertNull(app.getUserInfo());

        UserInfo user = Core.register(api, app, "13800000001");
        app.setUser(user);
        app.clearUser();
        // The restore below succeeds only if what onCreate reads outlives clearUser.
        app.onCreate();

        UserInfo restored = app.getUserInfo();
        assertEquals(user.getUid(), restored.getUid());
        assertEquals(user.getInviteCode(), restored.getInviteCode());
        assertEquals("13800000001", restored.getAccount());
        assertEquals(Core.PASSWORD_HASH, restored.getPassword());
        assertEquals(200, restored.getTotalScore());
    }
}
