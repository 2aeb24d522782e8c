package com.bralazo.lock.wifi;

import android.os.Handler;
import android.os.Message;

/**
 * Hands every message sent through LockBaseActivity.sendMessage to the activity's handleMessage.
 */
final class ActivityHandler extends Handler {
	final LockBaseActivity activity;

	ActivityHandler(LockBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}
}
