/*
 * Empty interface that extends LockCallback and declares no methods.
 */
package com.bralazo.lock.utils;

public interface ExtendedLockCallback extends LockCallback {

}
