/*
 * Shows the countdown on VerifyActivity's getCodeText. When it ends, it clears countingDown and
 * re-enables the get-code control.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.utils.CountdownListener;

final class VerifyCountdownListener implements CountdownListener
{
	final VerifyActivity	activity;

	VerifyCountdownListener(final VerifyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFinished()
	{
		// The flag is cleared before enableGetCode runs.
		this.activity.countingDown = false;
		this.activity.enableGetCode();
	}

	@Override
	public final void onTick(final int ticks)
	{
		this.activity.getCodeText.setText(ticks + "s");
	}
}
