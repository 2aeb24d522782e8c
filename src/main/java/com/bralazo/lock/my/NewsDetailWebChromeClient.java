/*
 * WebChromeClient for the news detail WebView. Its console, alert and prompt overrides all return
 * the base class result unchanged, so pages get default behaviour. The activity reference it keeps
 * is not used by any of these methods.
 */
package com.bralazo.lock.my;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class NewsDetailWebChromeClient extends WebChromeClient {

	final NewsDetailWebView activity;

	NewsDetailWebChromeClient(NewsDetailWebView activity) {
		this.activity = activity;
	}

	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return super.onConsoleMessage(consoleMessage);
	}

	public boolean onJsAlert(WebView webView, String url,
			String message, JsResult result) {
		return super.onJsAlert(webView, url, message,
				result);
	}

	public boolean onJsPrompt(WebView webView, String url,
			String message, String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(webView, url, message,
				defaultValue, result);
	}

}
