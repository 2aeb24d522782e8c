/*
 * Feeds a countdown into RegisterActivityNew. Each tick shows the remaining count with an s suffix
 * in timeView.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.utils.CountdownListener;

final class RegisterCountdownListener implements CountdownListener
{
	final RegisterActivityNew	activity;

	RegisterCountdownListener(final RegisterActivityNew activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFinished()
	{
		// When the countdown ends, the static counters are reset before the get-code button is
		// refreshed.
		RegisterActivityNew.resetCounters();
		this.activity.refreshGetCodeButton();
	}

	@Override
	public final void onTick(final int ticks)
	{
		this.activity.timeView.setText(ticks + "s");
	}
}
