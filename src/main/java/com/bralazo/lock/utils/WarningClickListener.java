/*
 * Click listener for the warning dialog's OK area, built by DialogHelper with the callback that
 * dialog was created for.
 */
package com.bralazo.lock.utils;

import android.view.View;

final class WarningClickListener implements View.OnClickListener {
	private final LockCallback dialogContent;

	WarningClickListener(final LockCallback dialogContent) {
		this.dialogContent = dialogContent;
	}

	@Override
	public final void onClick(final View view) {
		final LockCallback action = this.dialogContent;
	}
}
