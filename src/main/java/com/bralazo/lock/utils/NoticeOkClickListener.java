/*
 * Forwards a click to onOk; DialogHelper attaches this listener only when the callback is a
 * TextLockListener, so the cast holds.
 */
package com.bralazo.lock.utils;

import android.view.View;

final class NoticeOkClickListener implements View.OnClickListener {
	private final LockCallback dialogContent;

	NoticeOkClickListener(final LockCallback dialogContent) {
		this.dialogContent = dialogContent;
	}

	@Override
	public final void onClick(final View view) {
		((TextLockListener) this.dialogContent).onOk();
	}
}
