package com.bralazo.lock.net;

/**
 * Posts wifiHelper.startScan() as a Runnable so a scan can be scheduled or delayed.
 */
final class ScanWifiRunnable implements Runnable {

	ScanWifiRunnable(WiFiManagerFragment wifiFragment) {
		fragment = wifiFragment;
	}

	final WiFiManagerFragment fragment;

	@Override
	public void run() {
		fragment.wifiHelper.startScan();
	}

}
