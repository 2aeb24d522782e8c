/*
 * Drives the resend button of BindVerifyCodeActivity for 60 seconds, showing the whole seconds
 * left on each tick and restoring the button when time runs out.
 */
package com.bralazo.lock.user;

import android.os.CountDownTimer;

import com.bralazo.lock.wifi.R;

final class BindVerifyCountdownTimer extends CountDownTimer
{
	final BindVerifyCodeActivity	activity;

	BindVerifyCountdownTimer(final BindVerifyCodeActivity activity)
	{
		// The timer runs 60000 ms in total and ticks every 1000 ms.
		super(60000L, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onFinish()
	{
		this.activity.countDownTimer.cancel();
		this.activity.getCodeLayout.setEnabled(true);
		this.activity.getCodeLayout.setBackgroundResource(R.drawable.bg_bt_linearlayout);
		this.activity.codeButtonText.setText("重发验证码");
	}

	@Override
	public final void onTick(final long millisUntilFinished)
	{
		// Integer division drops the fraction, so 42700 ms left shows as 42s.
		this.activity.codeButtonText.setText(millisUntilFinished / 1000L + "s");
	}
}
