/*
 * Click listener that keeps a LockCallback; a click only copies it into a local variable and has
 * no other effect.
 */
package com.bralazo.lock.utils;

import android.view.View;

final class PassiveClickListener implements View.OnClickListener {
	private final LockCallback callback;

	PassiveClickListener(LockCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		final LockCallback callback = this.callback;
	}
}
