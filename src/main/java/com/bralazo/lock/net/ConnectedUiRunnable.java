/*
 * Posted from ConnectivityCheckRunnable once the given network is found to reach the internet. It
 * shows the connected label, refreshes the drawer and broadcasts a speed-check intent for the
 * item's SSID.
 */
package com.bralazo.lock.net;

import android.content.Intent;

import com.bralazo.lock.bean.WifiItem;

final class ConnectedUiRunnable implements Runnable {

	private final WifiItem wifiItem;
	final ConnectivityCheckRunnable parent;

	ConnectedUiRunnable(ConnectivityCheckRunnable checkRunnable,
			WifiItem wifiItem) {
		parent = checkRunnable;
		this.wifiItem = wifiItem;
	}

	@Override
	public void run() {
		parent.fragment.connectNameView.setText(wifiItem.getSsid() + ":已连接,网速畅通");
		// The first run after start clears isFirstStart before updating the drawer with true, so
		// every later run takes the false branch.
		if (parent.fragment.isFirstStart) {
			WiFiManagerFragment.clearFirstStart(parent.fragment);
			parent.fragment.updateDrawerContent(parent.fragment.drawerLayout,
					parent.fragment.drawerContent,
					parent.fragment.networkErrorCode, true);
		} else {
			parent.fragment.updateDrawerContent(parent.fragment.drawerLayout,
					parent.fragment.drawerContent,
					parent.fragment.networkErrorCode, false);
		}

		// Unlike ConnectedStatusRunnable, this runnable leaves networkErrorCode unchanged, so the
		// drawer shows whatever code ConnectivityCheckRunnable set.
		Intent intent = new Intent();
		intent.setAction("com.bralazo.lock.wifi.checkspeed");
		intent.putExtra("ssid", wifiItem.getSsid());
		intent.putExtra("netSpeedState", 1);
		parent.fragment.activity.sendBroadcast(intent);
	}
}
