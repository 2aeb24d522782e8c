/*
 * Runs a 60-second countdown in 1-second steps for the resend control, showing the whole seconds
 * left. When time runs out, it re-enables the button and restores its background and label.
 */
package com.bralazo.lock.user;

import android.os.CountDownTimer;

import com.bralazo.lock.wifi.R;

final class FindVerifyCodeCountdownTimer extends CountDownTimer {
    final FindVerifyCodeActivity activity;

    FindVerifyCodeCountdownTimer(FindVerifyCodeActivity activity) {
        super(60000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.timer.cancel();
        activity.resendButton.setEnabled(true);
        activity.resendButton.setBackgroundResource(R.drawable.bg_bt_linearlayout);
        activity.resendText.setText("重发验证码");
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59400 ms left shows "59s".
        activity.resendText.setText(millisUntilFinished / 1000L + "s");
    }
}
