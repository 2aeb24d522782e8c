/*
 * Passes DevInitHelper task results back to RedPacketPopup as UI messages. A failure sends 0,
 * which hides the ad views. A non-empty list replaces adItems and sends 1, which shows them.
 */
package com.bralazo.lock.user;

import com.selrelin.TaskCallback;

import java.util.List;

final class RedPacketAdCallback implements TaskCallback
{

    final RedPacketPopup popup;

    RedPacketAdCallback(RedPacketPopup redPacketPopup)
    {
        popup = redPacketPopup;
    }

    @Override
    public final void onFailed()
    {
        popup.sendUiMessage(0);
    }

    @Override
    public final void onLoaded(List list)
    {
        // An empty list changes nothing and sends no message, so the ad views keep whatever state
        // show() left them in.
        if (list.size() > 0)
        {
            popup.adItems.clear();
            popup.adItems.addAll(list);
            popup.sendUiMessage(1);
        }
    }
}
