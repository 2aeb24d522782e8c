/*
 * Each period ends with one scan and a fresh start. With a period of 60000 ms, scans happen about
 * a minute apart until the timer is cancelled.
 */
package com.bralazo.lock.wifi;

import android.os.CountDownTimer;

/**
 * Scans for networks once per period and starts itself again, until stopCheckTimer cancels it.
 * The results arrive as SCAN_RESULTS_AVAILABLE at WifiStateReceiver.
 */
final class WifiScanTimer extends CountDownTimer {
	final WifiService service;

	WifiScanTimer(WifiService service, long periodMillis) {
		super(periodMillis, periodMillis);
		this.service = service;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// The period ends in onFinish; there is nothing to do in between.
	}

	@Override
	public final void onFinish() {
		service.wifiHelper.scanNetworks();
		start();
	}
}
