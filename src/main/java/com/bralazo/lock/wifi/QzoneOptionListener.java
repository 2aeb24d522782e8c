package com.bralazo.lock.wifi;

import android.view.View;

/**
 * Click handler for share option 3. The share title, text and URL are read from shareHelper at click
 * time, not when the listener is built.
 */
final class QzoneOptionListener implements View.OnClickListener {
    private final String eventType;
    private final String from;
    private final String message;
    final ShareActivity activity;

    QzoneOptionListener(ShareActivity shareActivity, String eventType, String from, String message)
    {
        activity = shareActivity;
        this.eventType = eventType;
        this.from = from;
        this.message = message;
    }

    public final void onClick(View paramView)
    {
        ShareActivity.startShare();
        ShareLauncher.share(activity.activity, 3, this.activity.shareHelper.getShareTitle(), this.activity.shareHelper.getShareText(), this.activity.shareHelper
                .getShareUrl(), eventType, from, message, this.activity.picUrl);
        // Runs after share returns, closing the share screen whatever the outcome.
        ShareActivity.finishShare(activity.activity);
    }
}
