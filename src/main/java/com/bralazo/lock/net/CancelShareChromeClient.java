/*
 * A WebView chrome client tied to a CancelShareWeb instance; it keeps that reference and passes
 * alert dialogs and received page titles on to the default WebChromeClient behaviour.
 */
package com.bralazo.lock.net;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CancelShareChromeClient extends WebChromeClient {

	final CancelShareWeb web;

	CancelShareChromeClient(CancelShareWeb cancelShareWeb) {
		super();
		web = cancelShareWeb;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Alerts get the default handling, so the page's JavaScript alert is shown or dismissed
		// exactly as the base client decides.
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (title != null && !title.trim().equals(""))
			;
	}
}
