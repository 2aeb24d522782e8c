/*
 * WebChromeClient for LandingActivity that copies each non-blank page title into the activity: the
 * title is URL-decoded, stored in lastTitle and shown in userDescView. onJsAlert adds nothing to
 * the default behaviour.
 */
package com.bralazo.lock.singin;

import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.net.URLDecoder;

final class LandingChromeClient extends WebChromeClient {
    final LandingActivity landingActivity;

    LandingChromeClient(final LandingActivity activity) {
        this.landingActivity = activity;
    }

    @Override
    public final boolean onJsAlert(final WebView view, final String url,
            final String message, final JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public final void onReceivedTitle(final WebView view, final String title) {
        super.onReceivedTitle(view, title);
        // Null and whitespace-only titles are skipped, so lastTitle keeps its previous value.
        if (title != null && !title.trim().equals("")) {
            // A malformed percent escape makes decode throw before lastTitle is assigned; the
            // catch logs it and leaves both lastTitle and the view unchanged.
            try {
                this.landingActivity.lastTitle = URLDecoder.decode(title, "UTF-8");
                // One line, at most 6 ems, with an ellipsis at the end, so a long title is cut off
                // rather than wrapped.
                this.landingActivity.userDescView.setSingleLine(true);
                this.landingActivity.userDescView.setMaxEms(6);
                this.landingActivity.userDescView.setEllipsize(TextUtils.TruncateAt.END);
                this.landingActivity.userDescView.setText(this.landingActivity.lastTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
