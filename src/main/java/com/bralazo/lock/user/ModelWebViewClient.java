/*
 * Links a ModelActivity's WebView to its loading view. The loading view is hidden once a page
 * finishes. Page starts and URL loading keep WebViewClient's default behaviour.
 */
package com.bralazo.lock.user;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides {@link ModelActivity#loadingView} once a page has finished loading.
 */
final class ModelWebViewClient extends WebViewClient
{

    final ModelActivity activity;

    ModelWebViewClient(ModelActivity modelActivity)
    {
        activity = modelActivity;
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        // Nothing in this client shows the view again, so it stays hidden for any later pages.
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
