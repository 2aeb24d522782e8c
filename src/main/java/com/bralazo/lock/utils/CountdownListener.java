/*
 * Receives the whole seconds left on each countdown tick, and a call when the countdown ends.
 */
package com.bralazo.lock.utils;

public interface CountdownListener {
	public void onTick(int sec);

	public void onFinished();
}
