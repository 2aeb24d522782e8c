/*
 * Covers the newer registration screens, where the phone and SMS code share one screen, followed
 * by a password screen. Every test leans on codeSent, which types PHONE, taps the code button and
 * waits until that button disables; only after that does it read the code through api.lastCode.
 * The tests also cover the voice-code branch with its confirm-on-back dialog, a wrong code, and
 * the quit dialog on back.
 */
package com.bralazo.lock.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralazo.lock.wifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registering on the new screens, opened from the login screen's register link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterNewTest extends UserScreens {

    /** The phone entered on the register screen, and the code asked for. */
    static RegisterActivityNew codeSent(RegisterActivityNew register) {
        type(register, R.id.et_phone, PHONE);
        click(register, R.id.ll_regetVertify);
        // The code request runs off the main thread, so the helper waits on the code button
        // turning disabled rather than on a toast.
        waitFor(() -> !register.findViewById(R.id.ll_regetVertify).isEnabled());
        return register;
    }

    /** J5, J7: phone and SMS code on one screen, then a password; the new user is logged in. */
    @Test
    public void registersFromTheLoginScreen() {
        click(open(LoginActivity.class), R.id.tv_register);
        RegisterActivityNew register = next(RegisterActivityNew.class);
        // Before any request, the code button shows its initial label instead of a countdown.
        assertEquals("验证", text(register, R.id.tv_time));
        codeSent(register);
        type(register, R.id.et_vertify, api.lastCode(PHONE));
        click(register, R.id.ll_next);

        RegisterPasswordActivityNew password = next(RegisterPasswordActivityNew.class);
        type(password, R.id.et_password, "secret1");
        click(password, R.id.ll_next);
        assertLoggedIn("secret1");
    }

    /** J6: after an SMS code was asked for, a voice call brings the code instead. */
    @Test
    public void registersWithVoiceCode() {
        RegisterActivityNew register = open(RegisterActivityNew.class);
        type(register, R.id.et_phone, PHONE);
        // Asking for a voice code before any SMS code is refused with a prompt to tap the verify
        // button first.
        click(register, R.id.tv_getVoiceCode);
        toast("请点击‘验证’");
        codeSent(register);
        // After codeSent, the same link opens the voice-code screen.
        click(register, R.id.tv_getVoiceCode);

        VoiceCodeActivityNew voice = next(VoiceCodeActivityNew.class);
        assertEquals(PHONE, text(voice, R.id.tv_phone));
        click(voice, R.id.tv_getVertifyCode);
        // The input row becomes visible only after the call request is answered, so this waits for
        // it.
        waitFor(() -> voice.findViewById(R.id.ll_input_vertify_code).isShown());
        back(voice);
        assertEquals("稍等一会儿，你就会接到语音电话哦。\n确认返回吗？", dialogText(R.id.tv2));
        // Here tv4 keeps the user on the voice screen, as the next line checks, so the code can
        // still be typed.
        dialogView(R.id.tv4).performClick();
        assertFalse(voice.isFinishing());
        type(voice, R.id.et_vertifyInput, api.lastCode(PHONE));
        click(voice, R.id.tv_next);
        next(RegisterPasswordActivityNew.class);
    }

    /** A wrong code is refused; back asks whether to leave the app, and leaving closes every screen. */
    @Test
    public void wrongCodeAndLeaving() {
        RegisterActivityNew register = codeSent(open(RegisterActivityNew.class));
        // This picks a code sure to differ from the real one: "1111" if the server's code is
        // "0000", otherwise "0000".
        type(register, R.id.et_vertify, api.lastCode(PHONE).equals("0000") ? "1111" : "0000");
        click(register, R.id.ll_next);
        toast("验证码错误");

        back(register);
        assertEquals("是否退出程序？", dialogText(R.id.tv1));
        // In the quit dialog, tv4 confirms leaving, and the register screen finishes.
        dialogView(R.id.tv4).performClick();
        assertTrue(register.isFinishing());
    }
}
