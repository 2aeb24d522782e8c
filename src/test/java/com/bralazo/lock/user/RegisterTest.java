/*
 * Exercises the older registration flow: RegisterActivity for the phone, VerifyActivity for the
 * SMS code, then RegisterPasswordActivity. It also covers the voice-code detour, the local input
 * checks and the 60-second resend countdown. Time is advanced with the main looper's fake clock,
 * and calling StubHttp.stop in the middle of a test makes the following requests fail like a lost
 * network. A completed registration is checked through assertLoggedIn, and the reward through the
 * notifications posted to the shadow NotificationManager. The skip button leads to MainActivity
 * without logging in.
 */
package com.bralazo.lock.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareSession;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubHttp;

/** Registering: the old flow (phone, SMS code, password), its voice-code branch, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends UserScreens {

    /** The phone entered on the register screen; the code screen it leads to. */
    static VerifyActivity codeSent() {
        // Returns the code screen that RegisterActivity started, already opened with that start's
        // intent, so its extras reach it.
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_phone, PHONE);
        click(register, R.id.ll_next);
        return next(VerifyActivity.class);
    }

    /** J1, J2, J4: phone, then the code "sent by SMS", then a password; the new user is logged in. */
    @Test
    public void registersWithSmsCode() {
        RegisterActivity register = open(RegisterActivity.class);
        // This title line is shown before any input.
        assertEquals("注册送2元红包", text(register, R.id.tv_title));
        type(register, R.id.et_phone, PHONE);
        click(register, R.id.ll_next);

        VerifyActivity verify = next(VerifyActivity.class);
        // This line confirms that the code request was sent for PHONE.
        assertEquals("短信验证码已发送到" + PHONE, text(verify, R.id.tv_sms_info));
        type(verify, R.id.et_one, api.lastCode(PHONE));
        click(verify, R.id.ll_next);

        RegisterPasswordActivity password = next(RegisterPasswordActivity.class);
        type(password, R.id.et_password, "secret1");
        click(password, R.id.ll_next);
        assertLoggedIn("secret1");
        // The first notification posted is taken as the reward; get(0) throws if none was posted.
        Notification reward = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("您收到了2.00元的红包奖励", reward.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** J3: no SMS arrives; a voice call brings the code instead. */
    @Test
    public void registersWithVoiceCode() {
        // VerifyActivity is opened directly, so it takes the phone from the session.
        ShareSession.getInstance().setPhone(PHONE);
        VerifyActivity verify = open(VerifyActivity.class);
        click(verify, R.id.tv_faild_code);

        VoiceCodeActivity voice = next(VoiceCodeActivity.class);
        click(voice, R.id.tv_getVertifyCode);
        // The code is issued by the server and the input row is shown by the screen, in separate
        // steps, so the wait needs both.
        waitFor(() -> api.lastCode(PHONE) != null && voice.findViewById(R.id.ll_input_vertify_code).isShown());
        assertEquals("语音电话可能会有10s左右延迟，请耐心等待。", text(voice, R.id.tv_tips));
        type(voice, R.id.et_vertifyInput, api.lastCode(PHONE));
        click(voice, R.id.tv_next);
        next(RegisterPasswordActivity.class);
    }

    /** The phone is checked before any request, and a network failure is told as such. */
    @Test
    public void phoneChecksAndNetworkFailure() {
        RegisterActivity register = open(RegisterActivity.class);
        click(register, R.id.ll_next);
        toast("请输入手机号");
        // This number has eleven digits like PHONE but differs in the second digit, and the format
        // check refuses it.
        type(register, R.id.et_phone, "12800138000");
        click(register, R.id.ll_next);
        toast("请填写正确的手机号码");
        // With the stub stopped, the code request fails. The null lastCode then confirms that no
        // code was recorded.
        StubHttp.stop();
        type(register, R.id.et_phone, PHONE);
        click(register, R.id.ll_next);
        toast("您的网络异常，请检查网络后重新登录");
        assertNull(api.lastCode(PHONE));
    }

    /** The same phone again within 60 s goes on to the code screen without asking for a new code. */
    @Test
    public void samePhoneWithinAMinuteSendsNoNewCode() {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_phone, PHONE);
        click(register, R.id.ll_next);
        next(VerifyActivity.class);
        // The server is stopped before the second tap. A request on that tap would end in a
        // network toast, not a start of VerifyActivity, so the start proves no request was made.
        StubHttp.stop();
        click(register, R.id.ll_next);
        assertEquals(VerifyActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    /** A wrong or missing code keeps the user on the code screen; back while waiting asks first. */
    @Test
    public void wrongCodeAndBackWhileWaiting() {
        VerifyActivity verify = codeSent();
        // An empty code is refused locally, before any request.
        click(verify, R.id.ll_next);
        toast("请输入有效的验证码");
        // This picks a code sure to differ from the real one: "1111" if the server's code is
        // "0000", otherwise "0000".
        type(verify, R.id.et_one, api.lastCode(PHONE).equals("0000") ? "1111" : "0000");
        click(verify, R.id.ll_next);
        toast("验证码错误");

        // While the countdown runs, back shows a dialog first; in that dialog, tv3 leaves the
        // screen.
        back(verify);
        assertEquals("温馨提示", dialogText(R.id.tv1));
        dialogView(R.id.tv3).performClick();
        assertTrue(verify.isFinishing());
    }

    /** The resend button counts 60 s down; then back leaves without asking and a new code can be sent. */
    @Test
    public void resendAfterTheCountdown() {
        VerifyActivity verify = codeSent();
        // Right after the code is sent, the label already reads 59s and the resend button is
        // disabled.
        assertEquals("59s", text(verify, R.id.tv_vertify));
        assertFalse(verify.findViewById(R.id.ll_getVertify).isEnabled());
        // Sixty-one seconds of fake time cover the whole 60 s countdown with one tick to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重发验证码", text(verify, R.id.tv_vertify));

        back(verify);
        // Once the countdown has ended, back shows no dialog, so no showing dialog holds tv1.
        assertNull(dialogView(R.id.tv1));
        click(verify, R.id.ll_getVertify);
        // the fake clock only runs while the sending spinner turns: the first tick may still read 60
        waitFor(() -> text(verify, R.id.tv_vertify).matches("60s|59s"));
        // The lastCode read here is the code issued by the resend, not the first one.
        type(verify, R.id.et_one, api.lastCode(PHONE));
        click(verify, R.id.ll_next);
        next(RegisterPasswordActivity.class);
    }

    /** The password must be 6 to 12 long; an account already registered is logged in instead. */
    @Test
    public void passwordRulesAndAlreadyRegistered() throws Exception {
        // The account already exists, so the password screen logs it in, and the check passes with
        // the registered password.
        registeredOn("emulator0000000", "secret1");
        ShareSession.getInstance().setPhone(PHONE);
        RegisterPasswordActivity password = open(RegisterPasswordActivity.class);
        // "short" is 5 characters, below the 6 minimum. "much-too-long1" below is 14, above the 12
        // maximum. "secret1" is 7 and passes.
        type(password, R.id.et_password, "short");
        click(password, R.id.ll_next);
        toast("您输入密码太短,请输入6到12位密码");
        type(password, R.id.et_password, "much-too-long1");
        click(password, R.id.ll_next);
        toast("您输入密码太长,请输入6到12位密码");
        type(password, R.id.et_password, "secret1");
        click(password, R.id.ll_next);
        assertLoggedIn("secret1");
    }

    /** Skip: on to the main screen, logged out. */
    @Test
    public void skipLeadsToMainLoggedOut() {
        RegisterActivity register = open(RegisterActivity.class);
        // Skip only starts MainActivity; the login status stays 0 and the register screen
        // finishes.
        click(register, R.id.ll_bt_jump);
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals(0, ((LockApplication) app()).getLoginStatus());
        assertTrue(register.isFinishing());
    }
}
