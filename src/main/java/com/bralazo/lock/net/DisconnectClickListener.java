/*
 * Click handler that passes the fragment's drawer to slideOutView with mode 1. It keeps no state
 * beyond the fragment reference.
 */
package com.bralazo.lock.net;

import android.view.View;

/**
 * Slides the drawer with mode 1; ToggleDetailClickListener uses mode 0 for the same drawer.
 */
final class DisconnectClickListener implements
		android.view.View.OnClickListener {
	
	final WiFiManagerFragment fragment;

	DisconnectClickListener(WiFiManagerFragment wifiFragment) {
		fragment = wifiFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.slideOutView(fragment.drawerLayout, 1);
	}
	
}
