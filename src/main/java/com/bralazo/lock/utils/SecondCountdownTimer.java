/*
 * Ticks every 1000 ms for the second slot and writes the floored seconds left (2500 ms gives 2) to
 * the counter before notifying. On finish it zeroes the counter first, so resumeSecondCountdown
 * then returns false.
 */
package com.bralazo.lock.utils;

import android.os.CountDownTimer;

final class SecondCountdownTimer extends CountDownTimer {
	final CountdownTimers manager;

	SecondCountdownTimer(final CountdownTimers manager, final long millisInFuture) {
		super(millisInFuture, 1000);
		this.manager = manager;
	}

	@Override
	public final void onFinish() {
		CountdownTimers.secondRemaining = 0;
		if (this.manager.secondListener != null) {
			this.manager.secondListener.onFinished();
		}
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
		CountdownTimers.secondRemaining = (int) (millisUntilFinished / 1000);
		if (this.manager.secondListener != null) {
			this.manager.secondListener.onTick((int) (millisUntilFinished / 1000));
		}
	}
}
