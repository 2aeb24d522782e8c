/*
 * Applies ad state to RedPacketPopup's views on the looper of the thread that built the popup,
 * since the handler is a field initialised at construction. Message 0 hides the download row,
 * chest text and list. Message 1 adds up every item's "number", writes the total into the count
 * text, shows those views and refreshes the adapter.
 */
package com.bralazo.lock.user;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bralazo.lock.utils.AppHelper;

/**
 * Updates the popup's ad views on the UI thread.
 */
final class RedPacketHandler extends Handler
{

    final RedPacketPopup popup;

    RedPacketHandler(RedPacketPopup redPacketPopup)
    {
        popup = redPacketPopup;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            break;
        case 0:
            popup.downloadLayout.setVisibility(View.GONE);
            popup.chestView.setVisibility(View.GONE);
            popup.adList.setVisibility(View.GONE);
            break;
        case 1:
            int total = 0;
            // Example: numbers "30" and "20" give a total of 50, which is passed to formatCents. A
            // missing or non-numeric value throws.
            for (int index = 0; index < popup.adItems.size(); index++)
                total += Integer.valueOf(String.valueOf(popup.adItems.get(index).get("number"))).intValue();
            popup.adCountView.setText("以上APP全部安装(+" + AppHelper.formatCents(total) + ")");
            popup.chestView.setVisibility(View.VISIBLE);
            popup.downloadLayout.setVisibility(View.VISIBLE);
            popup.adList.setVisibility(View.VISIBLE);
            popup.adapter.notifyDataSetChanged();
            break;

        }
    }
}
