/*
 * Posted from ConnectivityCheckRunnable when the network needs a web login before it can reach the
 * internet. Items that isTrustedWifi accepts trigger a reconnect attempt instead of a message.
 */
package com.bralazo.lock.net;

import com.bralazo.lock.bean.WifiItem;
import com.bralazo.lock.utils.AppHelper;

final class LoginRequiredUiRunnable implements Runnable {

	private final WifiItem wifiItem;
	final ConnectivityCheckRunnable parent;

	LoginRequiredUiRunnable(ConnectivityCheckRunnable checkRunnable,
			WifiItem wifiItem) {
		parent = checkRunnable;
		this.wifiItem = wifiItem;
	}

	@Override
	public void run() {
		if (AppHelper.isTrustedWifi(wifiItem)) {
			// A result of -1 means no matching index was found, so no connection is attempted and
			// the label stays unchanged.
			int index = parent.fragment.wifiHelper.findConnectIndex();
			if (index != -1) {
				parent.fragment.wifiHelper.connectByIndex(index);
			}
		} else {
			// Only the untrusted branch updates the label and the drawer.
			parent.fragment.connectNameView.setText(wifiItem.getSsid()
					+ ":此WiFi需要登录才能上网");
			// Clearing isFirstStart before the update means only the first result passes true to
			// updateDrawerContent.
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

}
