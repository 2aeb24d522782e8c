package com.bralazo.lock.exchange;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ExchangeWebViewClient extends WebViewClient {
	final NewCashFragment fragment;

	ExchangeWebViewClient(NewCashFragment newcashfragment) {
		super();
		fragment = newcashfragment;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		fragment.progressBar.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		fragment.progressBar.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@SuppressLint("NewApi")
	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		fragment.progressBar.setVisibility(View.GONE);
		// The error layout stays up until loadPage hides it on the next load, which also makes the
		// WebView visible again except for a guest on tab 0.
		fragment.netErrorLayout.setVisibility(View.VISIBLE);
		fragment.webView.setVisibility(View.GONE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = true;
		if (!url.equals("lock://earn") && !url.equals("lock://invite")) {
			// Entering a tab-0 page shows the back bar and hides the shop header;
			// ExchangeKeyListener undoes this on return to the list page.
			if(url.contains("duiba.do")){
				fragment.backLayout.setVisibility(View.VISIBLE);
				fragment.shopRootLayout.setVisibility(View.GONE);
				handled = super.shouldOverrideUrlLoading(view, url);
			}else if (url.equals("lock://problem")) {
				// consumed without loading
			} else if(url.equals("lock://wifi-login")){
				fragment.checkLogin();
			} else if(url.equals("lock://update-score")){
				// Sends a bare broadcast with no extras, so any receiver registered for this
				// action can refresh the score.
				Intent intent = new Intent();
				intent.setAction("action.add_point_exchange_success");
				fragment.activity.sendBroadcast(intent);
			} else {
				handled = super.shouldOverrideUrlLoading(view, url);
			}
		}
		
		return handled;
	}
	
	

}
