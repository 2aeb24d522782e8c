package com.bralazo.lock.my;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ExchangeWebViewClient extends WebViewClient {

	final NewExchangeListActivity activity;

	ExchangeWebViewClient(NewExchangeListActivity activity) {
		this.activity = activity;
	}

	public void onPageFinished(WebView view, String url) {
		activity.loadingBar.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.loadingBar.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.loadingBar.setVisibility(View.GONE);
		activity.netErrorLayout.setVisibility(View.VISIBLE);
		activity.webView.setVisibility(View.GONE);
		// The top layout is shown along with the error layout, while the WebView itself is hidden.
		activity.topLayout.setVisibility(View.VISIBLE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.equals("lock://back")) {
			NewExchangeListActivity.removeActivity(activity);
			return true;
		}
		if (url.equals("lock://convert-problem-back")) {
			if (activity.webView.canGoBack()) {
				activity.webView.goBack();
			}
			return true;
		}
		if (url.equals("lock://convert-detail")) {
			activity.backMode = 1;
		} else {
			if (url.equals("http://www.app-faq.example/client_faq/convert_faq_index.html"))
				activity.backMode = 3;
			return super.shouldOverrideUrlLoading(view, url);
		}
		return true;
	}

}
