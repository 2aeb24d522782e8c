package com.bralazo.lock.wifi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.share.QzoneShare;

/**
 * Starts the Qzone share with the given bundle when run. The result goes to a ShareQqListener
 * built with this runnable.
 */
final class QzoneShareRunnable implements Runnable {
    private final QzoneShare qzoneShare;
    private final Activity hostActivity;
    private final Bundle params;
    final ShareActivityTest activity;

    QzoneShareRunnable(ShareActivityTest paramShareActivity, QzoneShare paramQzoneShare, Activity paramActivity, Bundle paramBundle)
    {
        activity = paramShareActivity;
        qzoneShare = paramQzoneShare;
        hostActivity = paramActivity;
        params = paramBundle;
    }

    public final void run()
    {
        qzoneShare.shareToQzone(hostActivity, params, new ShareQqListener(this));
    }
}
