/*
 * Sends the share title and text to ShareLauncher as platform 6, with a null URL and the screen's
 * picUrl as icon. Without startShare, the share state is not set to waiting for this option.
 * startActivity returns at once, so finishShare closes the chooser while the SMS share screen
 * opens.
 */
package com.bralazo.lock.wifi;

import android.view.View;

/**
 * Click handler for share option 6. Unlike options 1, 3, 4 and 5, it skips startShare and passes
 * null content.
 */
final class SmsOptionListener implements View.OnClickListener {
    private final String eventType;
    private final String from;
    private final String message;
    final ShareActivity activity;

    SmsOptionListener(ShareActivity shareActivity, String eventType, String from, String message)
    {
        activity = shareActivity;
        this.eventType = eventType;
        this.from = from;
        this.message = message;
    }

    public final void onClick(View paramView)
    {
        ShareLauncher.share(activity.activity, 6, this.activity.shareHelper.getShareTitle(), this.activity.shareHelper.getShareText(), null, eventType, from, message, this.activity.picUrl);
        // Runs after share returns, closing the share screen.
        ShareActivity.finishShare(activity.activity);
    }
}
