/*
 * Starts a QQShare share when run, using the stored host activity and prepared bundle. Results go
 * to a new QqShareListener built around this runnable, which reaches the owning ShareActivityTest
 * through the activity field.
 */
package com.bralazo.lock.wifi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

final class QqShareRunnable implements Runnable {
    private final QQShare qqShare;
    private final Activity hostActivity;
    private final Bundle params;
    final ShareActivityTest activity;

    QqShareRunnable(ShareActivityTest shareActivity, QQShare qqShare, Activity hostActivity, Bundle params)
    {
        activity = shareActivity;
        this.qqShare = qqShare;
        this.hostActivity = hostActivity;
        this.params = params;
    }

    public final void run()
    {
        qqShare.shareToQQ(hostActivity, params, new QqShareListener(this));
    }
}
