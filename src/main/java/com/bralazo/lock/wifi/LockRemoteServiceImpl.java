package com.bralazo.lock.wifi;

import android.content.Intent;

/**
 * The keep-alive peer's binder: refreshState starts WifiService again if it has been stopped.
 */
final class LockRemoteServiceImpl extends LockRemoteServiceStub {
	final LockRemoteService service;

	LockRemoteServiceImpl(LockRemoteService service) {
		this.service = service;
	}

	@Override
	public void refreshState() {
		service.startService(new Intent(service, WifiService.class));
	}
}
