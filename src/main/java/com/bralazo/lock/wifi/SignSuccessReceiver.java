/*
 * Ignores the intent's contents, so every action it is registered for hides MainActivity's sign-in
 * notice and then its check-in tips. GONE also frees the notice's space in the layout.
 */
package com.bralazo.lock.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * After a sign-in the sign-in notice and the check-in tips are no longer due.
 */
final class SignSuccessReceiver extends BroadcastReceiver {
	final MainActivity activity;

	SignSuccessReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.signNotice.setVisibility(View.GONE);
		activity.hideCheckInTips();
	}
}
