/*
 * Receives four WifiManager broadcasts and turns each into fragment state and calls. Radio changes
 * go to onWifiStateChanged, supplicant and network steps go to handleDetailedState, and scan
 * results go to scanWifiList and, optionally, handleScanResult. It shares targetMac, nowConWifi
 * and isConnected with WifiItemClickListener and UiHandler, which set the target before
 * connecting, so an authentication error retries that same network. The first CONNECTED network
 * event copies the joined network into the static connectedWifi and starts the connectivity check.
 */
package com.bralazo.lock.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bralazo.lock.bean.WifiItem;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.WifiDbHelper;

/**
 * System WiFi events for the WiFi screen: radio on/off, connection steps, a wrong password and new
 * scan results.
 */
final class WifiStateReceiver extends BroadcastReceiver {
    final WiFiManagerFragment fragment;

    WifiStateReceiver(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra reads as WIFI_STATE_UNKNOWN.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            // Only the disabled state clears isWifiOpen in this receiver, and no branch here sets
            // it back to true. While it is false, ScanTimerTask requests no scans.
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                this.fragment.isWifiOpen = false;
            }
            this.fragment.onWifiStateChanged(wifiState);
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            if (state != null) {
                // Supplicant states are mapped to the same DetailedState values that network
                // events carry, so both kinds of event feed one handler.
                WiFiManagerFragment.handleDetailedState(this.fragment, WifiInfo.getDetailedStateOf(state));
            }
            // A rejected key: the next stored password for the target is tried, and when none is
            // left the user is asked for one, with the wrong-password tip shown.
            if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING
                    && AppHelper.isNotBlank(this.fragment.nowConWifi.getSsid())) {
                WifiItem target = this.fragment.nowConWifi;
                // The next password is looked up by targetMac, while the retry connects using
                // nowConWifi's SSID, BSSID and key management.
                String password = this.fragment.nextPassword(this.fragment.targetMac);
                if (password != null) {
                    WiFiManagerFragment.connectWifi(this.fragment, target.getSsid(), target.getBssid(), password,
                            target.getKeyMgmt());
                } else {
                    WiFiManagerFragment.showConnectPasswordDialog(this.fragment, this.fragment.activity, target, true);
                }
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo == null) {
                return;
            }
            // isConnected is captured before handleDetailedState runs, so the test below compares
            // against the value from before this event.
            boolean wasConnected = this.fragment.isConnected;
            NetworkInfo.DetailedState state = networkInfo.getDetailedState();
            WiFiManagerFragment.handleDetailedState(this.fragment, state);
            // The connectivity check runs once per connection, on the first CONNECTED event.
            if (state == NetworkInfo.DetailedState.CONNECTED && !wasConnected) {
                onConnected();
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            this.fragment.scanWifiList(0);
            // After a manual disconnect the scans only refresh the list; the cloud lookup waits
            // for a pull-to-refresh.
            if (this.fragment.isAutoSearch) {
                WiFiManagerFragment.handleScanResult(this.fragment, this.fragment.allWifiList);
            }
        }
    }

    /**
     * Fills the static connectedWifi from the system's connection info, then stops the connect
     * timer and dialog and redraws the list. Last, it starts the connectivity check with link type
     * 1 or 2.
     */
    private void onConnected() {
        this.fragment.detailedState = NetworkInfo.DetailedState.CONNECTED;
        WifiInfo wifiInfo = this.fragment.wifiHelper.getConnectionInfo();
        if (wifiInfo != null && wifiInfo.getSSID() != null) {
            // The system reports the SSID inside double quotes, which are stripped here. Example:
            // "\"Home\"" becomes Home.
            String ssid = wifiInfo.getSSID().replace("\"", "");
            WiFiManagerFragment.connectedWifi.setSsid(ssid);
            WiFiManagerFragment.connectedWifi.setBssid(wifiInfo.getBSSID());
            // String.valueOf turns a null BSSID into the text "null", so targetMac is never set to
            // null here.
            this.fragment.targetMac = String.valueOf(wifiInfo.getBSSID());
            // The network joined from this screen hands on its key management and password, so
            // the link record holds the password that worked.
            if (ssid.equals(this.fragment.nowConWifi.getSsid())) {
                WiFiManagerFragment.connectedWifi.setKeyMgmt(this.fragment.nowConWifi.getKeyMgmt());
                WiFiManagerFragment.connectedWifi.setPasswords(this.fragment.nowConWifi.getPasswords());
            }
            // Any network with a known SSID is marked this way, including one that was joined
            // outside this screen.
            WiFiManagerFragment.connectedWifi.setPwdRight(1);
        }
        WiFiManagerFragment.cancelConnectTimer(this.fragment);
        WiFiManagerFragment.dismissConnectDialog(this.fragment);
        this.fragment.adapter.notifyDataSetChanged();
        // Link type 1: the password came from the stored list; 2: any other way of joining.
        WifiDbHelper.getInstance(this.fragment.activity);
        // The lookup uses targetMac, which now holds the joined BSSID. When no SSID is available,
        // the earlier targetMac stays in place.
        WifiItem saved = WifiDbHelper.getWifiByBssid(this.fragment.targetMac);
        int mode = WiFiManagerFragment.checkHasPassword(saved) ? 1 : 2;
        WiFiManagerFragment.startConnectivityCheck(this.fragment, WiFiManagerFragment.connectedWifi, mode);
    }
}
