/*
 * Ties the CancelShareWeb progress bar to the WebView's load cycle. The bar is shown when a page
 * starts and hidden when it finishes or fails. The key and URL overrides only defer to the default
 * WebViewClient behaviour.
 */
package com.bralazo.lock.net;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CancelShareWebClient extends WebViewClient {
    final CancelShareWeb activity;

    CancelShareWebClient(CancelShareWeb cancelShareWeb) {
        this.activity = cancelShareWeb;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    /**
     * With the default behaviour, links open inside this same WebView and are not handed to
     * another app.
     */
    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView view, String url) {
        this.activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    /**
     * Hiding the bar here as well keeps it from spinning over a page that failed to load.
     */
    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.activity.progressBar.setVisibility(View.GONE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
