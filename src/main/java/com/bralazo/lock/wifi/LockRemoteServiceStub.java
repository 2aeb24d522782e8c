package com.bralazo.lock.wifi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder of RemoteLockService: the service side answers refreshState transactions; a client
 * gets the local object in its own process, or a proxy that sends the call across processes.
 */
abstract class LockRemoteServiceStub extends Binder implements RemoteLockService {
	static final String DESCRIPTOR = "com.bralazo.lock.wifi.ILockRemoteService";
	static final int TRANSACTION_refreshState = IBinder.FIRST_CALL_TRANSACTION;

	LockRemoteServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	static RemoteLockService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof RemoteLockService) {
			return (RemoteLockService) local;
		}
		return new Proxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == TRANSACTION_refreshState) {
			data.enforceInterface(DESCRIPTOR);
			refreshState();
			reply.writeNoException();
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}

	private static final class Proxy implements RemoteLockService {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		@Override
		public void refreshState() throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				remote.transact(TRANSACTION_refreshState, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}
}
