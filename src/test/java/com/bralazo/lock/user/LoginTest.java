/*
 * Drives the login, new-phone binding and password-reset screens through Robolectric against the
 * stub API server that Core starts before each test. Each test sets up an account with
 * registeredOn, under one of two device ids. "emulator0000000" is the id these tests treat as this
 * phone, so login goes straight through. Any other id makes the server ask to bind this phone.
 * bindThisPhone chains the login, the confirm dialog and the SMS-code screen, and the device-limit
 * test repeats it after onPhone changes the device id. Successful paths end in assertLoggedIn,
 * which consumes the MainActivity start and checks the user LockApplication keeps.
 */
package com.bralazo.lock.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareSession;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import server.StubHttp;

/** Logging in, binding a new phone to the account, and resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends UserScreens {

    /**
     * Opens a new LoginActivity on every call, fills PHONE and the password, and taps login. It
     * returns without waiting, because the answer arrives off the main thread; callers wait on the
     * toast, dialog or next screen themselves.
     */
    static LoginActivity login(String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, password);
        click(login, R.id.ll_login);
        return login;
    }

    /** On this phone, the new phone's dialog, the code sent to the account's phone, then the code. */
    static Activity bindThisPhone(ApiServer api, String password) {
        login(password);
        // The bind dialog appears only once the server's login answer is handled, so the helper
        // polls until the dialog's tv4 button exists.
        waitFor(() -> dialogView(R.id.tv4) != null);
        assertEquals("是否登录新设备", dialogText(R.id.tv1));
        // The code from registration is still on record, so the helper keeps it. The wait below
        // then holds until a different code is issued; without it, the stale code could be typed.
        String before = api.lastCode(PHONE);
        // tv4 is the dialog's accept button, which leads to the bind code screen.
        dialogView(R.id.tv4).performClick();
        BindVerifyCodeActivity bind = next(BindVerifyCodeActivity.class);
        // The bind screen's code request is answered asynchronously, so this waits until lastCode
        // differs from the code saved before.
        waitFor(() -> !api.lastCode(PHONE).equals(before));
        type(bind, R.id.et_one, api.lastCode(PHONE));
        click(bind, R.id.ll_next);
        return bind;
    }

    /** J13 login: the account registered on this phone logs in. */
    @Test
    public void logsIn() throws Exception {
        // This device id matches this phone, so no bind dialog appears and login leads straight to
        // the main screen.
        registeredOn("emulator0000000", "secret1");
        login("secret1");
        assertLoggedIn("secret1");
    }

    /** The checks before the request, and the server's refusals told to the user. */
    @Test
    public void wrongInputAndWrongPassword() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // With both fields empty, the phone check fires first; the password check is only reached
        // once a phone is typed.
        click(login, R.id.ll_login);
        toast("请输入手机号");
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.ll_login);
        toast("密码不能为空");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.ll_login);
        // No account exists yet, so this refusal comes from the server rather than a local check.
        toast("该手机号未注册");
        // The account is registered mid-test, and the same screen is reused for the wrong-password
        // attempt.
        registeredOn("emulator0000000", "secret1");
        type(login, R.id.et_password, "secret2");
        click(login, R.id.ll_login);
        toast("密码错误");
        // A status of 0 shows that none of the four attempts logged the user in.
        assertEquals(0, ((LockApplication) app()).getLoginStatus());
    }

    /** J9: the account was registered on another phone; this one is bound by SMS code, then logged in. */
    @Test
    public void bindsANewPhone() throws Exception {
        registeredOn("phone-a", "secret1");
        bindThisPhone(api, "secret1");
        assertLoggedIn("secret1");
    }

    /** J8: from the code screen back to the phone screen, which sends a new code. */
    @Test
    public void bindsFromThePhoneScreen() throws Exception {
        registeredOn("phone-a", "secret1");
        // BindVerifyCodeActivity is opened directly here, so the session must already hold the
        // phone and password hash that login would have left, for the final login to succeed.
        ShareSession.getInstance().setPhone(PHONE);
        ShareSession.getInstance().setPasswordHash(hash("secret1"));
        BindVerifyCodeActivity first = open(BindVerifyCodeActivity.class);
        click(first, R.id.tv_back);
        BindGetVerifyCodeActivity phone = next(BindGetVerifyCodeActivity.class);
        // This number is ten digits, one short of PHONE's eleven, so the format check refuses it
        // before any request.
        type(phone, R.id.et_phone, "1380013800");
        click(phone, R.id.ll_next);
        toast("请填写正确的手机号码");
        type(phone, R.id.et_phone, PHONE);
        click(phone, R.id.ll_next);
        BindVerifyCodeActivity bind = next(BindVerifyCodeActivity.class);
        assertEquals("短信验证码已发送到" + PHONE, text(bind, R.id.tv_sms_info));
        type(bind, R.id.et_one, api.lastCode(PHONE));
        click(bind, R.id.ll_next);
        assertLoggedIn("secret1");
    }

    /** The dialog's promise: within a month at most 3 phones; the 4th is refused with the reason. */
    @Test
    public void aFourthPhoneWithinAMonthIsRefused() throws Exception {
        registeredOn("phone-a", "secret1");
        // Together with phone-a, these two rounds make three phones. Each assertLoggedIn also pops
        // that round's MainActivity start, so the next round sees only its own intents.
        for (String phone : new String[] {"phone-b", "phone-c"}) {
            onPhone(phone);
            bindThisPhone(api, "secret1");
            assertLoggedIn("secret1");
        }
        onPhone("phone-d");
        Activity bind = bindThisPhone(api, "secret1");
        // The fourth phone is refused with a toast; the bind screen stays open and started()
        // returns null because no new screen was started.
        toast("1个月内您只能登录3台手机");
        assertTrue(!bind.isFinishing());
        assertNull(started());
    }

    /** A wrong bind code is refused and the screen stays. */
    @Test
    public void wrongBindCode() throws Exception {
        registeredOn("phone-a", "secret1");
        login("secret1");
        waitFor(() -> dialogView(R.id.tv4) != null);
        dialogView(R.id.tv4).performClick();
        BindVerifyCodeActivity bind = next(BindVerifyCodeActivity.class);
        // An empty code fails the local check before any request is made.
        click(bind, R.id.ll_next);
        toast("请输入有效验证码");
        // This picks a code sure to differ from the real one: "1111" if the server's code is
        // "0000", otherwise "0000".
        type(bind, R.id.et_one, api.lastCode(PHONE).equals("0000") ? "1111" : "0000");
        click(bind, R.id.ll_next);
        toast("验证码错误");
    }

    /** A resend of the bind code that fails leaves the button to ask again. */
    @Test
    public void aFailedResendOfTheBindCodeCanBeTriedAgain() {
        // The bind screen is opened directly, so the phone it resends to must be seeded in the
        // session.
        ShareSession.getInstance().setPhone(PHONE);
        BindVerifyCodeActivity bind = open(BindVerifyCodeActivity.class);
        // This advances the main looper's clock by 60 s, so the countdown that starts when the
        // screen opens runs out and the resend button can be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Stopping the stub server makes the resend request fail at the network level.
        StubHttp.stop();
        click(bind, R.id.ll_getVertify);
        toast("您的网络异常，请检查网络后重新登录");
        // After the failure, the button is enabled again and shows the resend label instead of a
        // countdown.
        assertTrue(bind.findViewById(R.id.ll_getVertify).isEnabled());
        assertEquals("重发验证码", text(bind, R.id.tv_vertify));
    }

    /** J10: forgot the password: phone, SMS code, a new password, then logging in with it. */
    @Test
    public void resetsAForgottenPassword() throws Exception {
        registeredOn("emulator0000000", "secret1");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        FindGetVerifyCodeActivity phone = next(FindGetVerifyCodeActivity.class);
        type(phone, R.id.et_phone, PHONE);
        click(phone, R.id.ll_next);
        FindVerifyCodeActivity code = next(FindVerifyCodeActivity.class);
        type(code, R.id.et_one, api.lastCode(PHONE));
        click(code, R.id.ll_next);
        FindPasswordActivity password = next(FindPasswordActivity.class);
        type(password, R.id.et_password, "secret2");
        // The reset request is answered asynchronously; the toast wait below covers it.
        click(password, R.id.ll_next);
        toast("密码已重置,请用新密码登录");
        // next confirms that the reset returns to LoginActivity. The login helper then opens its
        // own new instance.
        next(LoginActivity.class);
        // Logging in with secret2 succeeds only if the server replaced the registered secret1.
        login("secret2");
        assertLoggedIn("secret2");
    }

    /** No code is sent for a phone without an account. */
    @Test
    public void resetForAnUnknownPhone() {
        // Nothing is registered in this test, so the server has no account for PHONE.
        FindGetVerifyCodeActivity phone = open(FindGetVerifyCodeActivity.class);
        type(phone, R.id.et_phone, PHONE);
        click(phone, R.id.ll_next);
        toast("该手机号未注册");
    }
}
