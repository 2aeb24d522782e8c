/*
 * Binder interface with one call, refreshState, which may throw RemoteException.
 */
package com.bralazo.lock.wifi;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteLockService extends IInterface {

    public void refreshState() throws RemoteException;
}
