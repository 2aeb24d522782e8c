/*
 * Each click on the download row starts a new thread running RedPacketDownloadRunnable, keeping
 * the ad requests and their two-second pauses off the UI thread. Every click starts another such
 * thread.
 */
package com.bralazo.lock.user;

import android.app.Activity;
import android.view.View;

/**
 * handle download button
 */
final class RedPacketDownloadClickListener implements View.OnClickListener
{

    final RedPacketPopup popup;
    private final Activity activity;
    RedPacketDownloadClickListener(RedPacketPopup redPacketPopup, Activity activity)
    {
        this.popup = redPacketPopup;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        new Thread(new RedPacketDownloadRunnable(this, activity)).start();
    }
}
