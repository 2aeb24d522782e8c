/*
 * A click handler that always slides the fragment's drawer out, without the connection check that
 * ConnectedWifiClickListener makes.
 */
package com.bralazo.lock.net;

import android.view.View;

final class ToggleDetailClickListener implements
		android.view.View.OnClickListener {
	final WiFiManagerFragment fragment;

	ToggleDetailClickListener(WiFiManagerFragment wifiFragment) {
		fragment = wifiFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.slideOutView(fragment.drawerLayout, 0);
	}

}
