package com.bralazo.lock.wifi;

import com.bralazo.lock.utils.AppHelper;

/**
 * Started from MainActivity.onCreate: reports the day's first start (liveness) to the server.
 */
final class ActivityTaskRunnable implements Runnable {
	final MainActivity activity;

	ActivityTaskRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AppHelper.reportLiveness(activity);
	}
}
