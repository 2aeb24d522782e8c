package com.bralazo.lock.wifi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.share.QzoneShare;

/**
 * Starts the Qzone share with the given bundle when run. The result goes to a QzoneShareListener
 * built with this runnable.
 */
final class QzoneShareRunnable implements Runnable {
    private final QzoneShare qzoneShare;
    private final Activity hostActivity;
    private final Bundle params;
    final ShareActivityTest activity;

    QzoneShareRunnable(ShareActivityTest shareActivity, QzoneShare qzoneShare, Activity hostActivity, Bundle params)
    {
        activity = shareActivity;
        this.qzoneShare = qzoneShare;
        this.hostActivity = hostActivity;
        this.params = params;
    }

    public final void run()
    {
        qzoneShare.shareToQzone(hostActivity, params, new QzoneShareListener(this));
    }
}
