/*
 * WebViewClient for LandingActivity that drives the loading and error UI. The progress bar shows
 * when a page starts and hides when it finishes or fails. On a load error the WebView is replaced
 * by netErrorLayout, and ShowWebViewListener swaps them back and reloads.
 */
package com.bralazo.lock.singin;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LandingWebViewClient extends WebViewClient {
    final LandingActivity landingActivity;

    LandingWebViewClient(final LandingActivity activity) {
        this.landingActivity = activity;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        this.landingActivity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(final WebView view, final String url,
            final Bitmap favicon) {
        this.landingActivity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(final WebView view, final int errorCode,
            final String description, final String failingUrl) {
        // Hides the bar, shows the error layout and hides the WebView; ShowWebViewListener
        // reverses the last two changes when the user retries.
        this.landingActivity.progressBar.setVisibility(View.GONE);
        this.landingActivity.netErrorLayout.setVisibility(View.VISIBLE);
        this.landingActivity.webView.setVisibility(View.GONE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * The key-event and URL-loading overrides only call super, so WebView's default handling
     * applies.
     */
    @Override
    public final boolean shouldOverrideKeyEvent(final WebView view, final KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
