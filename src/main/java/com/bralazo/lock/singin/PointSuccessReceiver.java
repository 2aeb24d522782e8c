/*
 * Listens for action.add_point_common_success and, for that action only, marks the owning
 * HongbaoActivity's tasks for refresh and then calls refreshIfNeeded, so the mark is always set
 * before the refresh check runs.
 */
package com.bralazo.lock.singin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * 积分成功广播
 *
 */
final class PointSuccessReceiver extends BroadcastReceiver {
	final HongbaoActivity activity;

	PointSuccessReceiver(HongbaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("action.add_point_common_success")) {
			HongbaoActivity.markTaskRefresh(this.activity);
			this.activity.refreshIfNeeded();
		}
	}
}
