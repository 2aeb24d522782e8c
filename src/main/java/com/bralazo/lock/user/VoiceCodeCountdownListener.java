/*
 * Shows each tick's remaining count with an s suffix in VoiceCodeActivity's timeText, and calls
 * enableRegetButton when the countdown ends.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.utils.CountdownListener;

final class VoiceCodeCountdownListener implements CountdownListener
{
	final VoiceCodeActivity	activity;

	VoiceCodeCountdownListener(final VoiceCodeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFinished()
	{
		this.activity.enableRegetButton();
	}

	@Override
	public final void onTick(final int ticks)
	{
		this.activity.timeText.setText(ticks + "s");
	}
}
