/*
 * Runs two independent countdowns that tick once a second, through one shared manager. Each
 * countdown is backed by an Android CountDownTimer subclass that writes the seconds left into this
 * class's static counters and forwards each tick to the stored listener. Starting a countdown
 * cancels that slot's previous timer first, so at most one timer runs per slot. Resuming restarts
 * from the last recorded counter, and cancelAll zeroes both counters so later resumes return
 * false.
 */
package com.bralazo.lock.utils;

import android.os.CountDownTimer;

public final class CountdownTimers {
	CountdownListener firstListener;
	CountdownListener secondListener;
	static int firstRemaining = 0;
	static int secondRemaining = 0;
	private CountDownTimer firstTimer;
	private CountDownTimer secondTimer;

	private static CountdownTimers instance;

	private CountdownTimers() {
	}

	public static void resetSecondCountdown() {
		// Sets only the counter and starts no timer; a later resumeSecondCountdown then runs a
		// fresh 60-second countdown.
		secondRemaining = 60;
	}

	public synchronized static CountdownTimers getInstance() {
		if (instance == null) {
			instance = new CountdownTimers();
		}
		return instance;
	}

	public final void startFirstCountdown(int period, CountdownListener listener) {
		firstListener = listener;
		firstRemaining = period;
		if (firstTimer != null) {
			firstTimer.cancel();
		}
		// The product is computed in int, so period must stay below 2147484 for a positive
		// duration; 60 gives 60000 ms.
		firstTimer = new FirstCountdownTimer(this, period * 1000);
		firstTimer.start();
	}

	public final boolean resumeFirstCountdown(CountdownListener listener) {
		if (firstRemaining > 0) {
			startFirstCountdown(firstRemaining, listener);
			return true;
		}
		return false;
	}

	public final void startSecondCountdown(int period, CountdownListener listener) {
		secondListener = listener;
		secondRemaining = period;
		if (secondTimer != null) {
			secondTimer.cancel();
		}
		secondTimer = new SecondCountdownTimer(this, period * 1000);
		secondTimer.start();
	}

	public final boolean resumeSecondCountdown(CountdownListener listener) {
		// Unlike the first slot, the listener is stored here even when nothing restarts and false
		// is returned.
		secondListener = listener;
		if (secondRemaining > 0) {
			startSecondCountdown(secondRemaining, listener);
			return true;
		}
		return false;
	}

	public final void cancelAll() {
		if (secondTimer != null) {
			secondTimer.cancel();
		}
		if (firstTimer != null) {
			firstTimer.cancel();
		}
		firstRemaining = secondRemaining = 0;
	}
}
