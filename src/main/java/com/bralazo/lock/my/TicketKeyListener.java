/*
 * Closes the ticket screen when back is pressed on its WebView, acting on key-down only. It
 * returns false, so the event is never consumed and its key-up still passes on.
 */
package com.bralazo.lock.my;

import android.view.KeyEvent;
import android.view.View;

final class TicketKeyListener implements View.OnKeyListener {
	
	final TicketActivity activity;
	TicketKeyListener(TicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				TicketActivity.removeActivity(activity);
			}
		}
		return false;
	}
}
