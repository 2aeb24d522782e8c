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
	public final boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult) {
		return super.onJsAlert(webview, s, s1, jsresult);
	}

	@Override
	public final boolean onJsPrompt(WebView webview, String s, String s1, String s2, JsPromptResult jspromptresult) {
		return super.onJsPrompt(webview, s, s1, s2, jspromptresult);
	}
}
