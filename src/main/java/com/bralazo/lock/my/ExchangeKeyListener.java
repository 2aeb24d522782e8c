/*
 * Handles the back key on the exchange web page by reading the activity's backMode, which
 * ExchangeWebViewClient sets from the links the page loads.
 */
package com.bralazo.lock.my;

import android.view.KeyEvent;
import android.view.View;

final class ExchangeKeyListener implements View.OnKeyListener {

	final NewExchangeListActivity activity;

	ExchangeKeyListener(NewExchangeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int code, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (code == KeyEvent.KEYCODE_BACK && activity.backMode == 1) {
				// Each mode is reset to 0 before it acts, so it is used up by one back press.
				// Later presses, and any other key or mode, return false and get default handling.
				activity.backMode = 0;
				activity.webView.loadUrl("javascript:back_handler()");
				return true;
			}
			if (code == KeyEvent.KEYCODE_BACK && activity.backMode == 3) {
				activity.backMode = 0;
				if (activity.webView.canGoBack()) {
					activity.webView.goBack();
				}
				return true;
			}
		}
		return false;
	}

}
