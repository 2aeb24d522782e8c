package com.bralazo.lock.wifi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * WifiService's link to its keep-alive peer LockRemoteService; when the peer goes away it is
 * bound again.
 */
final class LockServiceConnection implements ServiceConnection {
	final WifiService service;

	LockServiceConnection(WifiService service) {
		this.service = service;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		service.remoteService = LockRemoteServiceStub.asInterface(binder);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		service.remoteService = null;
		service.bindService(new Intent("com.bralazo.lock.wifi.ILockRemoteService").setPackage(service.getPackageName()),
				this, Context.BIND_AUTO_CREATE);
	}
}
