package com.bralazo.lock.utils;

import android.view.View;

/**
 * A click casts the callback to ImageLockCallback and calls close, so other types throw.
 */
final class ActionAViewClickListener implements View.OnClickListener {
	private final LockCallback callback;

	ActionAViewClickListener(LockCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		 ((ImageLockCallback) callback).close();
	}
}
