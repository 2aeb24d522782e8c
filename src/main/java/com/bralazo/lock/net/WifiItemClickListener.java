/*
 * Item-click handler for the pinned list. It converts the adapter position into a listItems index
 * and ignores rows that are not networks. For the current network it toggles the drawer. For any
 * other network it sets the fragment's targetMac and pwd[4] and then chooses a connect path. After
 * a rejected key, WifiStateReceiver continues with the same targetMac.
 */
package com.bralazo.lock.net;

import android.view.View;
import android.widget.AdapterView;

import com.bralazo.lock.bean.WifiItem;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.WifiHelper;

/**
 * A tap on a network row: the connected network toggles the drawer; any other joins it, open and
 * carrier networks directly, others by the saved configuration, a stored password, or the password
 * dialog.
 */
final class WifiItemClickListener implements AdapterView.OnItemClickListener {
    final WiFiManagerFragment fragment;

    WifiItemClickListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions. Example: with one header, position 3 maps to index 2. Taps
        // on the header or past the end are ignored.
        int index = position - this.fragment.pinnedListView.getHeaderViewsCount();
        if (index < 0 || index >= this.fragment.listItems.size()) {
            return;
        }
        WifiItem item = this.fragment.listItems.get(index);
        // Section headers (0) and the empty row (2) are not networks.
        if (item.getItemType() != 1) {
            return;
        }
        // The current network is matched by SSID, not BSSID.
        if (this.fragment.isConnected && item.getSsid().equals(WiFiManagerFragment.connectedWifi.getSsid())) {
            if (this.fragment.drawerLayout.getVisibility() == View.GONE) {
                // Message 14 fills the drawer from networkErrorCode and shows it. A drawer that is
                // already visible is slid out instead.
                this.fragment.sendUiMessage(null, 14);
            } else {
                this.fragment.slideOutView(this.fragment.drawerLayout, 0);
            }
            return;
        }
        // The connection is marked as user-started before any connect call is made.
        WiFiManagerFragment.markManualConnect(this.fragment);
        this.fragment.targetMac = item.getBssid();
        this.fragment.pwd[4] = "";
        String ssid = item.getSsid();
        String bssid = item.getBssid();
        String keyMgmt = item.getKeyMgmt();
        // A trusted network is joined with an empty password, whatever its security type.
        if (AppHelper.isTrustedWifi(item) || WifiHelper.getSecurityType(keyMgmt) == 1) {
            WiFiManagerFragment.connectWifi(this.fragment, ssid, bssid, "", keyMgmt);
        } else if (!WiFiManagerFragment.enableSavedNetwork(this.fragment, ssid, bssid, keyMgmt)) {
            String password = this.fragment.nextPassword(bssid);
            if (password != null) {
                WiFiManagerFragment.connectWifi(this.fragment, ssid, bssid, password, keyMgmt);
            } else {
                // False opens the dialog without the wrong-password tip. WifiStateReceiver passes
                // true after an authentication error.
                WiFiManagerFragment.showConnectPasswordDialog(this.fragment, this.fragment.activity, item, false);
            }
        }
    }
}
