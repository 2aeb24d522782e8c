package com.bralazo.lock.wifi;

import android.view.View;

/**
 * Click handler for share option 5. SSID, BSSID and content are read from shareHelper at click
 * time, not when the listener is built.
 */
final class TimelineOptionListener implements View.OnClickListener {
    private final String title;
    private final String text;
    private final String url;
    final ShareActivity activity;

    TimelineOptionListener(ShareActivity paramShareActivity, String paramString1, String paramString2, String paramString3)
    {
        activity = paramShareActivity;
        title = paramString1;
        text = paramString2;
        url = paramString3;
    }

    public final void onClick(View paramView)
    {
        ShareActivity.startShare();
        ShareLauncher.share(activity.activity, 5, this.activity.shareHelper.getSsid(), this.activity.shareHelper.getBssid(), this.activity.shareHelper
                .getContent(), title, text, url, this.activity.picUrl);
        // Runs after share returns, closing the share screen whatever the outcome.
        ShareActivity.finishShare(activity.activity);
    }
}
