package com.bralazo.lock.net;

import android.view.View;

final class DismissPanelRefreshListener implements View.OnClickListener {
	final WiFiManagerFragment fragment;
	private final View panel;
	DismissPanelRefreshListener(WiFiManagerFragment wiFiManagerFragment, View panel) {
		fragment = wiFiManagerFragment;
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		WiFiManagerFragment.hideView(panel);
		fragment.inviteFriends();
	}
}
