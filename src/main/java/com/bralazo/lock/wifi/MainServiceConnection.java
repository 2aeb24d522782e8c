package com.bralazo.lock.wifi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Keeps MainActivity's serviceBinder while WifiService is bound.
 */
final class MainServiceConnection implements ServiceConnection {
	final MainActivity activity;

	MainServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		if (service instanceof ServiceBinder) {
			activity.serviceBinder = (ServiceBinder) service;
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.serviceBinder = null;
	}
}
