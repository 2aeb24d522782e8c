/*
 * Drives the ad landing page's progress bar and error view from WebView callbacks by writing
 * straight to fields of the AdLandingActivity it was built with. A page start shows the bar. A
 * finish or a failure hides it. A failure also swaps the WebView out for the error layout. Request
 * interception and URL overriding keep WebViewClient's default behaviour.
 */
package com.bralazo.lock.user;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdLandingWebViewClient extends WebViewClient
{
    final AdLandingActivity activity;

    AdLandingWebViewClient(AdLandingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        // On failure the page itself is hidden as well, so the error layout replaces the WebView
        // rather than sitting beside it.
        activity.progressBar.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
        activity.webView.setVisibility(View.GONE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
