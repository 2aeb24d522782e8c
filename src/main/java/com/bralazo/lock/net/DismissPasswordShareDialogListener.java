/*
 * Click handler that only dismisses the fragment's pwdCheckDialogNoConnect. It changes no
 * connection, password or drawer state.
 */
package com.bralazo.lock.net;

import android.view.View;

/**
 * Closes the share-password dialog; the confirm dialog has its own listener.
 */
final class DismissPasswordShareDialogListener implements
		android.view.View.OnClickListener {
	
	final WiFiManagerFragment fragment;

	DismissPasswordShareDialogListener(WiFiManagerFragment wifiFragment) {
		fragment = wifiFragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.pwdCheckDialogNoConnect.dismiss();
	}

}
