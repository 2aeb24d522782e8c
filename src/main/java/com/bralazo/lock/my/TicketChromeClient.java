/*
 * Every override returns the WebChromeClient default result, so console messages, alerts and
 * prompts from the ticket page behave as in a stock WebView. The stored activity is not read.
 */
package com.bralazo.lock.my;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class TicketChromeClient extends WebChromeClient {
	final TicketActivity activity;
	
	TicketChromeClient(TicketActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return super.onConsoleMessage(consoleMessage);
	}
	
	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}
	
	@Override
	public final boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

}
