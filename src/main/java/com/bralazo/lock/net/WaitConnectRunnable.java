/*
 * Advances the connect progress every 100 ms and stops at the time limit, on connection, or when a
 * newer attempt starts; it sleeps in a loop, so it must run off the UI thread.
 */
package com.bralazo.lock.net;

import android.net.NetworkInfo;

final class WaitConnectRunnable implements Runnable {
	WaitConnectRunnable(WiFiManagerFragment wifiFragment) {
		fragment = wifiFragment;
	}

	final WiFiManagerFragment fragment;

	@Override
	public void run() {
		// progressRound is captured so that an attempt started later changes the round and ends
		// this loop.
		int i = fragment.progressRound;
		do {
			// Starting from 0, the loop runs at most 70 ticks of 100, about 7 seconds.
			if (fragment.progressValue >= 7000
					|| fragment.detailedState == NetworkInfo.DetailedState.CONNECTED
					|| i != fragment.progressRound)
				break;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			fragment.progressValue += 100;
			fragment.sendUiMessage(null, 9);
		} while (true);
		// Message 13 is sent only when the loop ends because the connection succeeded.
		if (fragment.detailedState == NetworkInfo.DetailedState.CONNECTED) {
			fragment.sendUiMessage(null, 13);
		}
	}

}
