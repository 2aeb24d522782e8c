package com.bralazo.lock.net;

/**
 * Turns WiFi on and starts a scan, as a Runnable so it can run off the UI thread.
 */
final class ScanWifiRunnable implements Runnable {

	ScanWifiRunnable(WiFiManagerFragment wifiFragment) {
		fragment = wifiFragment;
	}

	final WiFiManagerFragment fragment;

	@Override
	public void run() {
		fragment.wifiHelper.enableWifi();
		fragment.wifiHelper.scanNetworks();
	}

}
