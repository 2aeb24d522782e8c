/*
 * Click handler that sets the ShareSession platform to 1 and returns to MainActivity with action
 * "exchange". It uses the same flag value as the other MainActivity navigation.
 */
package com.bralazo.lock.my;

import android.content.Intent;
import android.view.View;

import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.ShareSession;

final class TicketClickListener implements View.OnClickListener {

	final TicketActivity activity;

	TicketClickListener(TicketActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		ShareSession.getInstance().setPlatform(1);
		Intent i = new Intent();
		i.setClass(this.activity, MainActivity.class);
		i.putExtra("action", "exchange");
		i.setFlags(1207959552);
		this.activity.startActivity(i);
	}

}
