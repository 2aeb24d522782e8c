/*
 * Robolectric tests of the account screens: logging out from settings, changing the password, and
 * refusing bad input. Each test logs in with its own phone number. It then checks the app's state
 * and, through serverLogin, which password the stub server now accepts.
 */
package com.bralazo.lock.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends MyTestBase {

    /** 退出 on the account settings, confirmed, logs the user out and closes the app's screens. */
    @Test
    public void logOutForgetsTheUser() throws Exception {
        logIn("13800000011", "secret1");
        MainActivity main = main("my");
        // Settings is built apart from main, so that both can be checked as finishing after
        // log-out.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_setting_modify).performClick();
        assertEquals(ModifyPwActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.rl_setting_exit).performClick();
        // The confirm button of the notice dialog, without which no log-out happens.
        dialogView(R.id.rl_notice_ok).performClick();

        assertEquals(0, app.getLoginStatus());
        assertNull(app.getUserInfo());
        // The bin preference is emptied rather than removed, because the default null would fail
        // this check.
        assertEquals("", app.getSharedPreferences("preferences", 0).getString("bin", null));
        assertTrue(settings.isFinishing() && main.isFinishing());
    }

    /**
     * Builds a fresh ModifyPwActivity for each attempt, fills both fields and submits. The
     * activity is returned so callers can wait for it to finish.
     */
    private ModifyPwActivity change(String oldPw, String newPw) {
        ModifyPwActivity modify = Robolectric.buildActivity(ModifyPwActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.et_mp_old)).setText(oldPw);
        ((EditText) modify.findViewById(R.id.et_mp_new)).setText(newPw);
        modify.findViewById(R.id.ll_mp_update).performClick();
        return modify;
    }

    private JSONObject serverLogin(String phone, String password) throws Exception {
        // Logs in at the server directly with the request parameters and hashed password the app
        // would send, bypassing the app's own state.
        return new JSONObject(http("POST", "http://api.lockapp.example/v1/user/login/?" + DeviceInfo.buildRequestParams(app),
                new JSONObject().put("pnum", phone).put("pw", hash(password)).toString()));
    }

    /** The new password is set at the server, and the app logs in again with it. */
    @Test
    public void changePasswordThenTheNewOneLogsIn() throws Exception {
        logIn("13800000012", "secret1");
        ModifyPwActivity modify = change("secret1", "newpass2");
        // The change completes asynchronously, so the test waits for the screen to close before
        // reading the toast.
        waitFor(modify::isFinishing);
        assertEquals("修改密码成功", toast());

        assertEquals("0", serverLogin("13800000012", "newpass2").getString("code"));
        // The old password now fails with 10020, which shows the change reached the server.
        assertEquals("10020", serverLogin("13800000012", "secret1").getString("code"));
        assertEquals(1, app.getLoginStatus());
        assertEquals("13800000012", app.getUserInfo().getPhoneNumber());
        // A second change works from the stored user.
        modify = change("newpass2", "newpass3");
        waitFor(modify::isFinishing);
        assertEquals("0", serverLogin("13800000012", "newpass3").getString("code"));
    }

    /** Empty or badly sized passwords are refused on the phone; a wrong old one by the server. */
    @Test
    public void badPasswordsAreRefused() throws Exception {
        logIn("13800000013", "secret1");
        // Each of these is refused on the phone with an immediate toast. " " counts as empty, and
        // 12345 has five characters, below the minimum of six.
        change("", "newpass2");
        assertEquals("原密码不能为空", toast());
        change("secret1", " ");
        assertEquals("新密码不能为空", toast());
        change("secret1", "12345");
        assertEquals("新密码长度必须为6到12位", toast());

        ModifyPwActivity modify = change("wrong1", "newpass2");
        // Only the server refuses a wrong old password, so its toast arrives later and is polled
        // for.
        waitFor(() -> "原密码错误".equals(toast()));
        assertEquals(1, app.getLoginStatus());
        // The original password still logs in, so the server kept it.
        assertEquals("0", serverLogin("13800000013", "secret1").getString("code"));
        assertTrue(!modify.isFinishing());
    }
}
