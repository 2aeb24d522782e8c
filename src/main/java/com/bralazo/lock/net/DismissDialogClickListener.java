package com.bralazo.lock.net;

import android.view.View;

/**
 * A click handler that dismisses the fragment's check-code dialog, which must exist before the
 * click.
 */
final class DismissDialogClickListener implements
		android.view.View.OnClickListener {
	
	final WiFiManagerFragment fragment;

	DismissDialogClickListener(WiFiManagerFragment wifiFragment) {
		fragment = wifiFragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.checkCodeDialog.dismiss();
	}
}
