package com.bralazo.lock.utils;

import android.view.View;

/**
 * A click casts the callback to ImageLockCallback and calls openTask, so other types throw.
 */
final class ActionBViewClickListener implements View.OnClickListener {
	private final LockCallback callback;

	ActionBViewClickListener(LockCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		 ((ImageLockCallback) callback).openTask();
	}
}
