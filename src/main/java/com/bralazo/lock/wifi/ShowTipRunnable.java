/*
 * Meant to be posted to the UI thread. Its run shows the stored message as a short toast on the
 * stored activity.
 */
package com.bralazo.lock.wifi;

import android.app.Activity;

import com.bralazo.lock.utils.AppHelper;

/**
 * Shows a short tip on the UI thread for work that ran off it.
 */
final class ShowTipRunnable implements Runnable {
    final ShareActivityTest shareActivity;
    private final Activity activity;
    private final String message;

    ShowTipRunnable(ShareActivityTest shareActivity, Activity activity, String message)
    {
        this.shareActivity = shareActivity;
        this.activity = activity;
        this.message = message;
    }

    public final void run()
    {
        AppHelper.showToastShort(activity, message);
    }
}
