package com.bralazo.lock.wifi;

import android.os.Binder;

/**
 * The binder a bound WifiService hands to MainActivity.
 */
public final class ServiceBinder extends Binder {
}
