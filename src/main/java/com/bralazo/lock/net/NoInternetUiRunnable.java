/*
 * Posted from ConnectivityCheckRunnable when the network is joined but cannot reach the internet.
 * It sets the label and refreshes the drawer, and sends no speed broadcast.
 */
package com.bralazo.lock.net;

import com.bralazo.lock.bean.WifiItem;

final class NoInternetUiRunnable implements Runnable {

	private final WifiItem wifiItem;
	final ConnectivityCheckRunnable parent;

	NoInternetUiRunnable(ConnectivityCheckRunnable checkRunnable,
			WifiItem wifiItem) {
		parent = checkRunnable;
		this.wifiItem = wifiItem;
	}

	@Override
	public void run() {
		parent.fragment.connectNameView.setText(wifiItem.getSsid()
				+ ":该网络无法连接到互联网");
		// The first run clears isFirstStart and passes true; every later run passes false.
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
	}

}
