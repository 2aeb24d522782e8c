/*
 * Ticks every 1000 ms for the first slot and stores the remaining milliseconds as floored seconds
 * (4999 ms gives 4) before notifying. On finish it zeroes the counter first, so a later resume
 * returns false.
 */
package com.bralazo.lock.utils;

import android.os.CountDownTimer;

final class FirstCountdownTimer extends CountDownTimer {
	final CountdownTimers manager;

	FirstCountdownTimer(final CountdownTimers manager, final long millisInFuture) {
		super(millisInFuture, 1000);
		this.manager = manager;
	}

	@Override
	public final void onFinish() {
		CountdownTimers.firstRemaining = 0;
		if (this.manager.firstListener != null) {
			this.manager.firstListener.onFinished();
		}
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
		CountdownTimers.firstRemaining = (int) (millisUntilFinished / 1000);
		if (this.manager.firstListener != null) {
			this.manager.firstListener.onTick((int) (millisUntilFinished / 1000));
		}
	}
}
