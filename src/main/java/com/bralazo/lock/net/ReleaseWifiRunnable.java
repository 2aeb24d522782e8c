package com.bralazo.lock.net;

/**
 * Posts wifiHelper.disableWifi() as a Runnable so it can be scheduled instead of called inline.
 */
final class ReleaseWifiRunnable implements Runnable {

	ReleaseWifiRunnable(WiFiManagerFragment wifiFragment) {
		fragment = wifiFragment;
	}

	final WiFiManagerFragment fragment;

	@Override
	public void run() {
		fragment.wifiHelper.disableWifi();
	}

}
