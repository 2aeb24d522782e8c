/*
 * Launches a share with channel code 2 when the bound view is clicked. The title, text and URL
 * come from the activity's shareHelper at click time, and the event type, source, message and
 * picture URL are passed along. It then calls ShareActivity.finishShare.
 */
package com.bralazo.lock.wifi;

import android.view.View;

final class QqOptionListener implements View.OnClickListener {
    private final String eventType;
    private final String from;
    private final String message;
    final ShareActivity activity;

    QqOptionListener(ShareActivity shareActivity, String eventType, String from, String message)
    {
        activity = shareActivity;
        this.eventType = eventType;
        this.from = from;
        this.message = message;
    }

    public final void onClick(View paramView)
    {
        ShareLauncher.share(activity.activity, 2, this.activity.shareHelper.getShareTitle(), this.activity.shareHelper.getShareText(), this.activity.shareHelper
                .getShareUrl(), eventType, from, message, this.activity.picUrl);
        // Called as soon as ShareLauncher.share returns.
        ShareActivity.finishShare(activity.activity);
    }
}
