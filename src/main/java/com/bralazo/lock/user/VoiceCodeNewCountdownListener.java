/*
 * Shows each tick's remaining count with an s suffix in VoiceCodeActivityNew's countdownView, and
 * calls resetResend when the countdown ends.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.utils.CountdownListener;

final class VoiceCodeNewCountdownListener implements CountdownListener
{
	final VoiceCodeActivityNew	activity;

	VoiceCodeNewCountdownListener(final VoiceCodeActivityNew activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFinished()
	{
		this.activity.resetResend();
	}

	@Override
	public final void onTick(final int ticks)
	{
		this.activity.countdownView.setText(ticks + "s");
	}
}
