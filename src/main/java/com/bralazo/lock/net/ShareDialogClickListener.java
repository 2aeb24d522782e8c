package com.bralazo.lock.net;

import android.view.View;

/**
 * Opens the share dialog for the static connectedWifi, which must be set before this button can be
 * clicked.
 */
final class ShareDialogClickListener implements android.view.View.OnClickListener {

	final WiFiManagerFragment fragment;

	ShareDialogClickListener(WiFiManagerFragment wifiFragment) {
		fragment = wifiFragment;
	}

	@Override
	public void onClick(View v) {
		WiFiManagerFragment.showPasswordShareDialog(fragment, fragment.activity,
				WiFiManagerFragment.connectedWifi.getSsid(), WiFiManagerFragment.connectedWifi.getBssid());
	}
}
