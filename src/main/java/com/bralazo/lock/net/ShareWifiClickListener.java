/*
 * Decides what sharing the target network leads to. It stops when targetMac is unset. It refuses
 * open networks found in the list and networks the database marks as public. It shares right away
 * when the saved record has a password, and otherwise asks for one.
 */
package com.bralazo.lock.net;

import android.view.View;

import com.bralazo.lock.bean.WifiItem;
import com.bralazo.lock.utils.WifiDbHelper;
import com.bralazo.lock.utils.WifiHelper;

final class ShareWifiClickListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;

    ShareWifiClickListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Nothing is shared until targetMac holds a BSSID.
        if (this.fragment.targetMac == null || "".equals(this.fragment.targetMac)) {
            return;
        }
        for (WifiItem wifiItem : this.fragment.listItems) {
            // Only list items of type 1 are compared, by BSSID; a match with security type 1 ends
            // the click with a message.
            if (wifiItem.getItemType() == 1) {
                String bssid = String.valueOf(wifiItem.getBssid());
                String capabilities = String.valueOf(wifiItem.getCapabilities());
                if (bssid.equals(this.fragment.targetMac) && WifiHelper.getSecurityType(capabilities) == 1) {
                    this.fragment.sendUiMessage("没有密码的WiFi无需分享", 8);
                    return;
                }
            }
        }
        new WifiItem();
        WifiDbHelper.getInstance(this.fragment.activity);
        WifiItem savedWifi = WifiDbHelper.getWifiByBssid(this.fragment.targetMac);
        // A saved record decides the path; without one, the password dialog opens for
        // connectedWifi instead.
        if (savedWifi != null) {
            if (savedWifi.isPublic()) {
                this.fragment.sendUiMessage("此WIFI已经被公开，无需再分享", 8);
                return;
            } else if (WiFiManagerFragment.checkHasPassword(savedWifi)) {
                WiFiManagerFragment.startShareWifi(this.fragment, savedWifi);
                this.fragment.sendUiMessage("正在分享", 8);
                return;
            } else {
                WiFiManagerFragment.openSharePasswordDialog(this.fragment, this.fragment.activity, savedWifi);
                return;
            }
        }
        WiFiManagerFragment.openSharePasswordDialog(this.fragment, this.fragment.activity, WiFiManagerFragment.connectedWifi);
    }
}
