package com.bralazo.lock.wifi;

import android.view.View;

/**
 * Click handler for share option 2. Unlike options 1, 3, 4 and 5, it calls share without
 * startShare first.
 */
final class QqOptionListener implements View.OnClickListener {
    private final String title;
    private final String text;
    private final String url;
    final ShareActivity activity;

    QqOptionListener(ShareActivity paramShareActivity, String paramString1, String paramString2, String paramString3)
    {
        activity = paramShareActivity;
        title = paramString1;
        text = paramString2;
        url = paramString3;
    }

    public final void onClick(View paramView)
    {
        ShareLauncher.share(activity.activity, 2, this.activity.shareHelper.getSsid(), this.activity.shareHelper.getBssid(), this.activity.shareHelper
                .getContent(), title, text, url, this.activity.picUrl);
        // Runs after share returns, closing the share screen.
        ShareActivity.finishShare(activity.activity);
    }
}
