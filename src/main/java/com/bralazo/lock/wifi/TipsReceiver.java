/*
 * Dispatches on the intent's action; any other action, or none at all, changes nothing.
 */
package com.bralazo.lock.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Drives MainActivity's tips bar: tipsshow shows it with the text in extra "tips", tipsbroad only
 * changes its text, tipshide hides it.
 */
final class TipsReceiver extends BroadcastReceiver {
	final MainActivity activity;

	TipsReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.bralazo.lock.tipshide".equals(action)) {
			activity.hideTips();
		} else if ("com.bralazo.lock.tipsshow".equals(action)) {
			// The tips extra is passed on as read, so a missing extra reaches showTips as null.
			activity.showTips(intent.getStringExtra("tips"), true);
		} else if ("com.bralazo.lock.tipsbroad".equals(action)) {
			activity.showTips(intent.getStringExtra("tips"), false);
		}
	}
}
