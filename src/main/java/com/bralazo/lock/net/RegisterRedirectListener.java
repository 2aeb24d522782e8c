package com.bralazo.lock.net;

import android.view.View;

import com.bralazo.lock.user.RegisterActivity;
import com.bralazo.lock.utils.AppHelper;

final class RegisterRedirectListener implements View.OnClickListener {
	final WiFiManagerFragment fragment;
	private final View panel;

	RegisterRedirectListener(WiFiManagerFragment fragment, View panel) {
		this.fragment = fragment;
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		WiFiManagerFragment.hideView(panel);
		AppHelper.startActivity(fragment.activity, RegisterActivity.class);
	}
}
