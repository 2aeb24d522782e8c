/*
 * Hides MainActivity's tips bar whenever the view it is attached to is clicked.
 */
package com.bralazo.lock.wifi;

import android.view.View;

final class TipsCloseListener implements View.OnClickListener {
	final MainActivity activity;

	TipsCloseListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.hideTips();
	}
}
