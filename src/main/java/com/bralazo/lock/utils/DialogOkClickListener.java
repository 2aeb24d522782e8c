/*
 * Click listener that casts its callback to TextLockCallback and calls onOk, so other types throw.
 */
package com.bralazo.lock.utils;

import android.view.View;

final class DialogOkClickListener implements View.OnClickListener {
	private final LockCallback callback;

	DialogOkClickListener(LockCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		 ((TextLockCallback) callback).onOk();
	}
}
