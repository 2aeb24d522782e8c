/*
 * Makes the hardware Back key step back through the exchange WebView's history instead of leaving
 * the screen. When the page it lands on is the list page, it hides the back bar and shows the shop
 * header again.
 */
package com.bralazo.lock.exchange;

import android.view.KeyEvent;
import android.view.View;

final class ExchangeKeyListener implements View.OnKeyListener {
	final NewCashFragment fragment;

	ExchangeKeyListener(NewCashFragment newcashfragment) {
		super();
		fragment = newcashfragment;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only key-down is consumed, and only while there is history; otherwise false lets the key
		// go on to the activity.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && fragment.webView.canGoBack()) {
			fragment.webView.goBack();
			if (fragment.webView.getOriginalUrl().contains("webprolist.do")) {
				fragment.backLayout.setVisibility(View.INVISIBLE);
				fragment.shopRootLayout.setVisibility(View.VISIBLE);
			}
			handled = true;
		}
		return handled;
	}
}
