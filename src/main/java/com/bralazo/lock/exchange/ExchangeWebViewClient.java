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
	public final void onPageFinished(WebView webview, String s) {
		fragment.progressBar.setVisibility(View.GONE);
		super.onPageFinished(webview, s);
	}

	@Override
	public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
		fragment.progressBar.setVisibility(View.VISIBLE);
		super.onPageStarted(webview, s, bitmap);
	}

	@SuppressLint("NewApi")
	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView webview, String s) {
		return super.shouldInterceptRequest(webview, s);
	}

	@Override
	public final void onReceivedError(WebView webview, int i, String s, String s1) {
		fragment.progressBar.setVisibility(View.GONE);
		fragment.netErrorLayout.setVisibility(View.VISIBLE);
		fragment.webView.setVisibility(View.GONE);
		super.onReceivedError(webview, i, s, s1);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
		boolean flag = true;
		if (!s.equals("lock://earn") && !s.equals("lock://invite")) {
			if(s.contains("duiba.do")){
				fragment.backLayout.setVisibility(View.VISIBLE);
				fragment.shopRootLayout.setVisibility(View.GONE);
				flag = super.shouldOverrideUrlLoading(webview, s);
			}else if (s.equals("lock://problem")) {
				// consumed without loading
			} else if(s.equals("lock://wifi-login")){
				fragment.checkLogin();
			} else if(s.equals("lock://update-score")){
				Intent intent = new Intent();
				intent.setAction("action.add_point_exchange_success");
				fragment.activity.sendBroadcast(intent);
			} else {
				flag = super.shouldOverrideUrlLoading(webview, s);
			}
		}
		
		return flag;
	}
	
	

}
