package com.bralazo.lock.wifi;

import android.view.View;

final class LoginTipsCloseListener implements View.OnClickListener {
	final MainActivity activity;

	LoginTipsCloseListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.hideLoginTips();
	}
}
