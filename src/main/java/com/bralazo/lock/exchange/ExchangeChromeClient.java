/*
 * Chrome client for the exchange WebView. It keeps the owning fragment, but its JavaScript alert
 * and prompt handlers only defer to the default WebChromeClient behaviour, and the fragment is
 * never read here.
 */
package com.bralazo.lock.exchange;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ExchangeChromeClient extends WebChromeClient {
	final NewCashFragment fragment;

	ExchangeChromeClient(NewCashFragment newcashfragment) {
		super();
		fragment = newcashfragment;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}
}
