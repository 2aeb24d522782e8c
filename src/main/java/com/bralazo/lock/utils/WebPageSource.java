package com.bralazo.lock.utils;

import android.webkit.WebViewClient;

/**
 * Supplies both the page address and the client that the WebView is given.
 */
public interface WebPageSource extends LockCallback {
	/**
	 * @return the URL of the web page to render
	 */
	String getPageUrl();

	/**
	 * @return a WebViewClient for the WebView to use
	 */
	WebViewClient createWebViewClient();
}
