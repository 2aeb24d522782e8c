/*
 * Runs on the UI thread after CheckBaiduRedirectRunnable finds the marker text, and marks the
 * current WiFi as connected with a good speed. It reads the live connection info, updates the
 * drawer and label, and broadcasts a speed-check intent with netSpeedState 1.
 */
package com.bralazo.lock.net;

import android.content.Intent;
import android.net.wifi.WifiInfo;

import com.bralazo.lock.utils.AppHelper;

final class ConnectedStatusRunnable implements Runnable {

	ConnectedStatusRunnable(CheckBaiduRedirectRunnable parent) {
		this.parent = parent;
	}

	final CheckBaiduRedirectRunnable parent;

	@Override
	public void run() {
		WifiInfo wifiInfo = parent.fragment.wifiHelper.getConnectionInfo();
		if (wifiInfo != null) {
			String ssid = wifiInfo.getSSID();
			// A null or blank SSID skips every update, so the drawer, the label and the broadcast
			// are all left unchanged.
			if (AppHelper.isNonBlank(ssid)) {
				// Set before updateDrawerContent because that call receives networkErrorCode as an
				// argument.
				parent.fragment.networkErrorCode = 1;
				parent.fragment.updateDrawerContent(parent.fragment.drawerLayout,
						parent.fragment.drawerContent, parent.fragment.networkErrorCode, false);
				// WifiInfo.getSSID returns quoted names for UTF-8 SSIDs, so "\"Home\"" becomes
				// "Home" for both the label and the broadcast extra.
				ssid = ssid.replace("\"", "");
				parent.fragment.connectNameView.setText(ssid  + ":已连接,网速畅通");
				Intent intent = new Intent();
				intent.setAction("com.bralazo.lock.wifi.checkspeed");
				intent.putExtra("ssid", ssid);
				intent.putExtra("netSpeedState", 1);
				parent.fragment.activity.sendBroadcast(intent);
			}
		}
	}
	
}
