/*
 * Click handler that loads LandingActivity's page title, share text and share URL into the
 * ShareSession singleton. It then opens ShareActivity with extras naming the event type and the
 * source screen.
 */
package com.bralazo.lock.singin;

import android.os.Bundle;
import android.view.View;

import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.wifi.ShareActivity;
import com.bralazo.lock.wifi.ShareSession;

final class ShareClickListener implements View.OnClickListener {
    final LandingActivity landingActivity;

    ShareClickListener(final LandingActivity landingActivity) {
        this.landingActivity = landingActivity;
    }

    @Override
    public final void onClick(View v) {
        // A null or blank title is replaced with a fixed default, which is also written back to
        // lastTitle so later shares reuse it.
        if (this.landingActivity.lastTitle == null
                || this.landingActivity.lastTitle.trim().equals("")) {
            this.landingActivity.lastTitle = "红包WiFi";
        }
        // The reset runs before the setters, so it cannot clear the values set below.
        ShareSession.getInstance().resetShareText();
        ShareSession.getInstance().setShareTitle(this.landingActivity.lastTitle);
        ShareSession.getInstance().setShareText(this.landingActivity.shareContent);
        ShareSession.getInstance().setShareUrl(this.landingActivity.shareUrl);

        Bundle data = new Bundle();
        data.putString("eventType", "TYPE_A2");
        data.putString("from", "main_activity");
        AppHelper.startActivityWithExtras(this.landingActivity, ShareActivity.class, data);
    }
}
