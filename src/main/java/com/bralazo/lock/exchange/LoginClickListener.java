/*
 * Click handler for the fragment's exchange button; it opens the login-or-register prompt through
 * checkLogin.
 */
package com.bralazo.lock.exchange;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
	final NewCashFragment fragment;

	LoginClickListener(NewCashFragment newcashfragment) {
		super();
		fragment = newcashfragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.checkLogin();
	}
}
