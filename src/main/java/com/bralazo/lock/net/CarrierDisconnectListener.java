/*
 * Click handler for a drawer button that gets the portal SDK instance for the fragment's activity
 * and calls disConnect on it. It holds only the fragment and does no UI work itself.
 */
package com.bralazo.lock.net;

import android.view.View;

import com.evtatix.demo.sdk.WifiinSDK;

/**
 * Drawer "断开" on a carrier network: logs out through the portal SDK. Its disconnect callbacks
 * reach CarrierStatusReceiver, which slides the drawer away and drops the WiFi link.
 */
final class CarrierDisconnectListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;

    CarrierDisconnectListener(WiFiManagerFragment wiFiManagerFragment, View panel) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        WifiinSDK.getInstance(this.fragment.activity).disConnect();
    }
}
