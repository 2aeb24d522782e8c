/*
 * Retries a failed connection from the failure dialog. It forgets any saved configuration for
 * nowConWifi's SSID, reconnects with the first stored password, and closes dialogFaile in every
 * case.
 */
package com.bralazo.lock.net;

import android.net.wifi.WifiConfiguration;
import android.view.View;

final class ForgetAndConnectListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;

    ForgetAndConnectListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // An empty SSID cannot be looked up, so the user gets a message with code 8 instead.
        if ("".equals(this.fragment.nowConWifi.getSsid())) {
            this.fragment.sendUiMessage("连接失败，请重新选择网络连接", 8);
        } else {
            WifiConfiguration configuration = this.fragment.wifiHelper.findConfiguredNetwork(this.fragment.nowConWifi.getSsid());
            if (configuration != null) {
                // Removing the entry first drops the saved settings for that SSID before
                // connectWifi runs.
                this.fragment.wifiHelper.removeNetwork(configuration.networkId);
            }
            WiFiManagerFragment.connectWifi(this.fragment, this.fragment.nowConWifi.getSsid(), this.fragment.nowConWifi.getBssid(), this.fragment.nowConWifi.getPasswords()[0], this.fragment.nowConWifi.getCapabilities());
        }
        this.fragment.dialogFaile.dismiss();
    }
}
