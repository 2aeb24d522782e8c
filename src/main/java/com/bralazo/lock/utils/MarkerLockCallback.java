package com.bralazo.lock.utils;

/**
 * A marker interface for {@link LockCallback} that contain no methods.
 * 
 */
public interface MarkerLockCallback extends LockCallback {
}
