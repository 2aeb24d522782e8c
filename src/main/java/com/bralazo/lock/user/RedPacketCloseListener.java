/*
 * Dismisses the PopupWindow it was given when the close image is clicked; dismissing also fires
 * the dismiss listener registered by RedPacketPopup.
 */
package com.bralazo.lock.user;

import android.view.View;
import android.widget.PopupWindow;

/**
 * remove current popup
 */
final class RedPacketCloseListener implements View.OnClickListener
{

    final RedPacketPopup popup;
    private final PopupWindow popupWindow;

    RedPacketCloseListener(RedPacketPopup redPacketPopup, PopupWindow popWindow)
    {
        popup = redPacketPopup;
        popupWindow = popWindow;
    }

    @Override
    public final void onClick(View view)
    {
        popupWindow.dismiss();
    }
}
