package com.bralazo.lock.wifi;

import android.view.View;

final class CheckTipsCloseListener implements View.OnClickListener {
	final MainActivity activity;

	CheckTipsCloseListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.hideCheckInTips();
	}
}
