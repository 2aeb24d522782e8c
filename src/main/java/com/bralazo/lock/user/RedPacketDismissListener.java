/*
 * Registered as the red packet window's dismiss listener. It runs however the window closes,
 * including through RedPacketCloseListener, and reads the popup's stored listener.
 */
package com.bralazo.lock.user;

import android.widget.PopupWindow;

/**
 * handle popup dismiss
 */
final class RedPacketDismissListener implements PopupWindow.OnDismissListener
{

    final RedPacketPopup popup;

    RedPacketDismissListener(RedPacketPopup redPacketPopup)
    {
        popup = redPacketPopup;
    }

    @Override
    public final void onDismiss()
    {
        if (popup.listener != null)
        {
            RedPacketCallback callback = popup.listener;
        }
    }
}
