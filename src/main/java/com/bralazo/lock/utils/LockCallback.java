package com.bralazo.lock.utils;

/**
 * Marker interface extended by all callback interfaces.
 * 
 */
public interface LockCallback {

}
