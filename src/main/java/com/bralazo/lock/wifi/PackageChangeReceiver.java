package com.bralazo.lock.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When this app itself has been replaced by an update, the status notification is shown again
 * from the service's current state.
 */
final class PackageChangeReceiver extends BroadcastReceiver {
	final WifiService service;

	PackageChangeReceiver(WifiService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())
				&& ("package:" + service.getPackageName()).equals(intent.getDataString())) {
			WifiService.showStatusNotification(service, service.state, service.statusText, service.wifiStateReceiver.checkResult);
		}
	}
}
