/*
 * Keeps no connection state of its own except checkResult. It reads the service's state and
 * statusText, sets its initialized flag and drives its check timer and WiFi helper. onReceive
 * sends each action to one handler, and connection changes go through onConnectionChanged, which
 * calls startCheck for a connected network. startCheck's worker thread shows the probe result only
 * if the connection is still the one it probed.
 */
package com.bralazo.lock.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bralazo.lock.bean.WifiItem;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.WifiDbHelper;
import com.bralazo.lock.utils.WifiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * WifiService's receiver. WiFi and connectivity changes rebuild the status notification (a new
 * connection is probed for internet access); scan results not looked up within 6 hours go to the
 * cloud lookup, and a known or saved network nearby while unconnected raises the nearby-WiFi
 * notification; the scan timer runs while WiFi is on and the screen is on; sign-in and points
 * broadcasts refresh the check-in rows.
 */
final class WifiStateReceiver extends BroadcastReceiver {
	final WifiService service;
	/** The last connectivity probe result: 1 reachable, 2 no internet, 3 checking. */
	int checkResult = 3;

	WifiStateReceiver(WifiService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
			onScanResults();
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			service.stopCheckTimer();
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			if (service.wifiHelper.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				service.startCheckTimer();
			}
		} else if ("com.bralazo.lock.wifi.checkspeed".equals(action)) {
			// A speed recheck runs only while connected, for the SSID already shown.
			if (service.state == 2) {
				startCheck(service.statusText);
			}
		} else if ("com.bralazo.lock.wifi.sign_success".equals(action)
				|| "action.add_point_common_success".equals(action)
				|| "action.add_point_share_wifi_success".equals(action)
				|| "action.add_point_exchange_success".equals(action)) {
			// points were added: the user's totals on the server have changed
			if (action.startsWith("action.add_point_")) {
				// Only the add-point actions refresh the login; a sign-in alone just rebuilds the
				// notification.
				WifiService.refreshLogin(service);
			}
			WifiService.showStatusNotification(service, service.state, service.statusText, checkResult);
		} else if (!"android.net.wifi.RSSI_CHANGED".equals(action)) {
			onConnectionChanged();
		}
	}

	/**
	 * Works out the notification state from the device: 0 WiFi off, 1 on but not connected,
	 * 2 connected (statusText = SSID). Only a change is shown; a new connection is probed.
	 */
	private void onConnectionChanged() {
		int newState;
		String ssid = "";
		if (service.wifiHelper.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
			newState = 0;
			service.stopCheckTimer();
		} else {
			service.startCheckTimer();
			ConnectivityManager connectivityManager = (ConnectivityManager) service
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			WifiInfo info = service.wifiHelper.getConnectionInfo();
			if (wifiNetInfo != null && wifiNetInfo.isConnected() && info != null && info.getSSID() != null) {
				newState = 2;
				// The SSID arrives wrapped in quotes, so a reported "\"Home\"" is compared and
				// shown as Home.
				ssid = info.getSSID().replace("\"", "");
			} else {
				newState = 1;
			}
		}
		// The notification is always shown until the first call sets initialized. Afterwards, an
		// unchanged state with the same SSID returns early; the SSID is empty for states 0 and 1.
		if (service.initialized && newState == service.state && ssid.equals(service.statusText)) {
			return;
		}
		service.initialized = true;
		if (newState == 2) {
			startCheck(ssid);
		} else {
			// Not connected, so there is nothing to probe, and the check result is passed as 0.
			WifiService.showStatusNotification(service, newState, ssid, 0);
		}
	}

	/**
	 * Shows "checking" and probes the connectivity page on a worker thread.
	 */
	private void startCheck(final String ssid) {
		// Reset to checking first, so the notification shown now, and any rebuilt before the probe
		// ends, says checking.
		checkResult = 3;
		WifiService.showStatusNotification(service, 2, ssid, checkResult);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Any content from the probe means reachable; null means no internet.
				checkResult = AppHelper.fetchUrlContent() != null ? 1 : 2;
				// The service may have moved to another network or state while the probe ran. In
				// that case this result is not shown.
				if (service.state == 2 && ssid.equals(service.statusText)) {
					WifiService.showStatusNotification(service, 2, ssid, checkResult);
				}
			}
		}).start();
	}

	private void onScanResults() {
		List<ScanResult> results = service.wifiHelper.getScanResults();
		if (results == null || results.size() == 0) {
			return;
		}
		WifiDbHelper.getInstance(service);
		HashMap<Long, WifiItem> history = WifiDbHelper.loadHistory();
		List<WifiItem> items = new ArrayList<WifiItem>();
		List<WifiItem> unknown = new ArrayList<WifiItem>();
		for (ScanResult result : results) {
			// Networks with a blank SSID or an empty BSSID are skipped and never reach the lookup
			// or the nearby check.
			if (!AppHelper.isNotBlank(result.SSID) || !AppHelper.isNonEmptyTrimmed(result.BSSID)) {
				continue;
			}
			WifiItem item = new WifiItem();
			item.setSsid(result.SSID.replace("\"", ""));
			item.setBssid(result.BSSID);
			item.setLevel(result.level);
			item.setKeyMgmt(WifiHelper.getSecurityName(result.capabilities));
			// Status 1 marks the networks that go into the cloud lookup.
			item.setWifiStatus(WifiService.isNewOrExpired(item, history));
			items.add(item);
			if (item.getStatus() == 1) {
				unknown.add(item);
			}
		}
		// History is saved and the upload started only when there is an unknown network and a
		// connection. The payload is built from every scanned item, unknown or not.
		if (unknown.size() > 0 && AppHelper.isNetworkConnected(service)) {
			WifiDbHelper.saveHistory(unknown);
			WifiService.startBackgroundTask(service, service.buildWifiPayload(items));
		}
		// Applies only while WiFi is on but unconnected. Items are tested one at a time in scan
		// order and the first match ends the loop, so one scan raises at most one notification.
		if (service.state == 1 && WifiService.isExplorationExpired(service)) {
			for (WifiItem item : items) {
				List<WifiItem> one = Collections.singletonList(item);
				if (service.containsKnownAp(one) || service.hasConfiguredNetworkInScan(one)) {
					WifiService.showNearbyWifiNotification(service, item.getSsid());
					break;
				}
			}
		}
	}
}
