/*
 * Retry handler for LandingActivity's error screen: it hides netErrorLayout, shows the WebView
 * again and reloads pageUrl, undoing what LandingWebViewClient.onReceivedError changed.
 */
package com.bralazo.lock.singin;

import android.view.View;

final class ShowWebViewListener implements View.OnClickListener {
    final LandingActivity landingActivity;

    ShowWebViewListener(final LandingActivity activity) {
        this.landingActivity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.landingActivity.netErrorLayout.setVisibility(View.GONE);
        this.landingActivity.webView.setVisibility(View.VISIBLE);
        this.landingActivity.webView.loadUrl(this.landingActivity.pageUrl);
    }
}
