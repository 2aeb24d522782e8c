/*
 * Drives the Api login call against the stub HTTP server and checks each outcome a listener can
 * get: a parsed result, a server error, or a network failure.
 */
package com.bralazo.lock.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.wifi.Core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubHttp;

@RunWith(RobolectricTestRunner.class)
public class ApiTest extends Core {

    /** J9: code 0 reaches the listener as a parsed bean, another code as an error with the body, a failed call as −1. */
    @Test
    public void answersReachTheListenerByCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registration through Core creates a fresh account, and the server assigns its uid.
        UserInfo user = register(api, context, "13800000002");
        assertEquals(0, user.getCode());
        assertTrue(user.getUid() > 0);

        Answer<UserInfo> wrong = new Answer<UserInfo>();
        // The server answers a wrong password with code 10020, which must arrive as the error
        // while the result stays null.
        Api.loginWithPassword(context, LOGIN_URL, "13800000002", "bad", wrong);
        wrong.await();
        assertNull(wrong.result);
        assertEquals(10020, wrong.error.getCode());
        assertEquals("密码错误", wrong.error.getMessage());
        // The error keeps the raw body, where the code appears as a quoted string.
        assertTrue(wrong.error.getJson(), wrong.error.getJson().contains("\"code\":\"10020\""));

        // With the stub stopped, the next call fails at the connection rather than at the server.
        StubHttp.stop();
        Answer<UserInfo> offline = new Answer<UserInfo>();
        Api.loginWithPassword(context, LOGIN_URL, "13800000002", PASSWORD_HASH, offline);
        offline.await();
        // A failed call reaches the listener as code -1 with a fixed message, not as an exception.
        assertEquals(-1, offline.error.getCode());
        assertEquals("服务器异常", offline.error.getMessage());
    }
}
