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
        if ("".equals(this.fragment.connectingWifi.getSsid())) {
            this.fragment.sendUiMessage("连接失败，请重新选择网络连接", 8);
        } else {
            WifiConfiguration configuration = this.fragment.wifiHelper.findConfiguredNetwork(this.fragment.connectingWifi.getSsid());
            if (configuration != null) {
                this.fragment.wifiHelper.removeNetwork(configuration.networkId);
            }
            WiFiManagerFragment.access$2600(this.fragment, this.fragment.connectingWifi.getSsid(), this.fragment.connectingWifi.getBssid(), this.fragment.connectingWifi.getPasswords()[0], this.fragment.connectingWifi.getCapabilities());
        }
        this.fragment.failDialog.dismiss();
    }
}
