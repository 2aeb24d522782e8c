/*
 * Empty interface that extends LockCallback and adds no methods.
 */
package com.bralazo.lock.utils;

public interface BaseLockCallback extends LockCallback {
}
