/*
 * Callback with no arguments that only signals a result has arrived.
 */
package com.bralazo.lock.view;

public interface Callback {
	public void onResult();
}
