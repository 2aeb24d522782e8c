package com.bralazo.lock.wifi;

import android.view.View;

/**
 * Click handler for share option 6. Unlike options 1, 3, 4 and 5, it skips startShare and passes
 * null content.
 */
final class SmsOptionListener implements View.OnClickListener {
    private final String title;
    private final String text;
    private final String url;
    final ShareActivity activity;

    SmsOptionListener(ShareActivity paramShareActivity, String paramString1, String paramString2, String paramString3)
    {
        activity = paramShareActivity;
        title = paramString1;
        text = paramString2;
        url = paramString3;
    }

    public final void onClick(View paramView)
    {
        ShareLauncher.share(activity.activity, 6, this.activity.shareHelper.getSsid(), this.activity.shareHelper.getBssid(), null, title, text, url, this.activity.picUrl);
        // Runs after share returns, closing the share screen.
        ShareActivity.finishShare(activity.activity);
    }
}
