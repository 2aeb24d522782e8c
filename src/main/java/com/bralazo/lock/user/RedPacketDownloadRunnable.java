/*
 * Goes through the popup's ad items in order on a worker thread. For each item it calls
 * DevInitHelper.requestAds with that item's "name" and the ADLIST type, then waits two seconds.
 * Three items therefore take about six seconds in total.
 */
package com.bralazo.lock.user;

import android.app.Activity;

import com.selrelin.DevInitHelper;
import com.selrelin.TaskListType;

import java.util.HashMap;

/**
 * handle downloading apks
 */
final class RedPacketDownloadRunnable implements Runnable
{

    final RedPacketDownloadClickListener clickListener;
    private final Activity activity;
    RedPacketDownloadRunnable(RedPacketDownloadClickListener clickListener, Activity activity)
    {
        this.clickListener = clickListener;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        for (int i = 0; i < clickListener.popup.adItems.size(); i++)
        {
            HashMap adInfo = clickListener.popup.adItems.get(i);
            DevInitHelper.requestAds(activity, (String)adInfo.get("name"), TaskListType.ADLIST);

            try
            {
                // The pause spaces out the requests. An interrupt only ends the current pause
                // early, and the loop continues with the next item.
                Thread.sleep(2000L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
}
