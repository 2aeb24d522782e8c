/*
 * Bound service that gives every client the same binder, created once with a reference to this
 * service.
 */
package com.bralazo.lock.wifi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LockRemoteService extends Service {

	private final LockRemoteServiceStub binder = new LockRemoteServiceImpl(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
};
