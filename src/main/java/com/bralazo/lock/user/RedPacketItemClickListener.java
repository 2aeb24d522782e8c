/*
 * Requests a single ad when its row is tapped. It takes the "name" of the map at the tapped
 * position in adItems and passes it to DevInitHelper.requestAds with the ADLIST type. This relies
 * on RedPacketAdapter showing adItems in order with matching positions.
 */
package com.bralazo.lock.user;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.selrelin.DevInitHelper;
import com.selrelin.TaskListType;

import java.util.HashMap;

/**
 * handle ad list item click
 */
final class RedPacketItemClickListener implements AdapterView.OnItemClickListener
{

    final RedPacketPopup popup;
    private final Activity activity;
    RedPacketItemClickListener(RedPacketPopup popup, Activity activity)
    {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        HashMap adInfo = this.popup.adItems.get(position);
        DevInitHelper.requestAds(activity, (String)adInfo.get("name"), TaskListType.ADLIST);
    }
}
