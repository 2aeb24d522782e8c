/*
 * Caches one ad row's four views so RedPacketAdapter looks them up once per inflated row.
 */
package com.bralazo.lock.user;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * AD list's item holder
 */
final class RedPacketItemHolder
{
    ImageView iconView;
    TextView nameView;
    TextView sizeView;
    TextView moneyView;
    final RedPacketPopup redPacketPopup;

    RedPacketItemHolder(RedPacketPopup redPacketPopup)
    {
        this.redPacketPopup = redPacketPopup;
    }

}
