/*
 * Main-thread dispatcher for the WiFi fragment: each message code selects a list rebuild, a drawer
 * or progress update, a toast, or the sharing step after a connection. It reads and writes the
 * fragment's fields directly, including listItems, pwd, inviteMode, isConnected and the static
 * connectedWifi, and calls the fragment's static helpers. Code 1 can end in autoConnect, which
 * hands connection attempts back to those helpers; WifiStateReceiver continues any password
 * retries.
 */
package com.bralazo.lock.net;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bralazo.lock.bean.WifiItem;
import com.bralazo.lock.bean.WifiListResult;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.WifiDbHelper;
import com.bralazo.lock.utils.WifiHelper;

/**
 * Runs on the main thread the UI work that sendUiMessage and the worker threads post, by message
 * code.
 */
final class UiHandler extends Handler {
    final WiFiManagerFragment fragment;

    UiHandler(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The cloud lookup failed: the list is built from the stored networks.
                WifiDbHelper.getInstance(this.fragment.activity);
                WiFiManagerFragment.updateWifiLists(this.fragment, WifiDbHelper.loadAllWifi(), false);
                // The auto-connect request is dropped on this path, so a failed lookup never leads
                // to autoConnect.
                WiFiManagerFragment.clearAutoConnectFlag(this.fragment);
                this.fragment.pinnedListView.onRefreshComplete();
                break;
            case 1:
                // For code 1, msg.obj must hold a WifiListResult; anything else throws
                // ClassCastException on this cast.
                WifiListResult result = (WifiListResult) msg.obj;
                WiFiManagerFragment.updateWifiLists(this.fragment, result.getWifiList(), true);
                if (this.fragment.isAutoConnectWifi) {
                    // The flag is cleared before autoConnect runs, so a later code 1 answer does
                    // not auto-connect again.
                    WiFiManagerFragment.clearAutoConnectFlag(this.fragment);
                    autoConnect();
                }
                // The pull-to-refresh spinner is ended on both lookup outcomes, code 0 and code 1.
                this.fragment.pinnedListView.onRefreshComplete();
                break;
            case 3:
                this.fragment.shareAllWifis();
                // A password typed in the share dialog is shared once the network proved to work,
                // and the drawer then offers inviting friends instead.
                if (this.fragment.inviteMode == 1 && this.fragment.pwd[1].equals(WiFiManagerFragment.connectedWifi.getBssid())) {
                    // The pwd slots used here are 0 for the password, 1 for the BSSID and 3 for
                    // the SSID. Key management is taken from the connected network.
                    WifiItem item = new WifiItem();
                    item.setSsid(this.fragment.pwd[3]);
                    item.setBssid(this.fragment.pwd[1]);
                    item.setKeyMgmt(WiFiManagerFragment.connectedWifi.getKeyMgmt());
                    item.setPasswords(new String[]{this.fragment.pwd[0]});
                    WifiDbHelper.getInstance(this.fragment.activity);
                    WifiDbHelper.saveWifi(item, false);
                    WiFiManagerFragment.startShareWifi(this.fragment, item);
                    this.fragment.pwd[2] = "1";
                    // Moving inviteMode to 3 fails the inviteMode == 1 test, so the next code 3
                    // does not share this password again.
                    this.fragment.inviteMode = 3;
                }
                break;
            case 4:
                // The link records were uploaded.
                WifiDbHelper.getInstance(this.fragment.activity);
                WifiDbHelper.clearTable(2);
                break;
            case 8:
                // For code 8, msg.obj must be the toast text as a String.
                AppHelper.showToastShort(this.fragment.activity, (String) msg.obj);
                break;
            case 9:
                // progressValue is scaled down by integer division. Example: 4599 / 100 sets the
                // bar to 45.
                this.fragment.progressBar.setProgress(this.fragment.progressValue / 100);
                break;
            case 10:
                WiFiManagerFragment.startProgress(this.fragment);
                break;
            case 11:
                WiFiManagerFragment.startHighlight(this.fragment, this.fragment.wifiStateView);
                // networkErrorCode holds the value the connectivity check last wrote: 1, 0 or -1.
                // The drawer content follows it.
                this.fragment.updateDrawerContent(this.fragment.drawerLayout, this.fragment.drawerContent,
                        this.fragment.networkErrorCode, false);
                break;
            case 15:
                WiFiManagerFragment.highlightView(this.fragment, this.fragment.wifiStateView);
                break;
            case 13:
                this.fragment.progressBar.setVisibility(View.GONE);
                break;
            case 14:
                this.fragment.updateDrawerContent(this.fragment.drawerLayout, this.fragment.drawerContent,
                        this.fragment.networkErrorCode, false);
                break;
            case 16:
            case 17:
                // Three seconds after a carrier error or a timeout the header goes back to the
                // scan count, unless a connection came up meanwhile.
                if (!this.fragment.isConnected) {
                    this.fragment.detailedState = NetworkInfo.DetailedState.DISCONNECTED;
                    this.fragment.isScanWifi = true;
                    WiFiManagerFragment.updateWifiLists(this.fragment, null, false);
                    this.fragment.wifiHelper.scanNetworks();
                }
                break;
            case 18:
                // The carrier login answered: the user line is redrawn and its status message shown once.
                this.fragment.updateUserInfo();
                if (AppHelper.isNotBlank(this.fragment.lastStatusText)) {
                    AppHelper.showToastShort(this.fragment.activity, this.fragment.lastStatusText);
                    this.fragment.lastStatusText = "";
                }
                break;
            default:
                break;
        }
    }

    /**
     * After a manual refresh, joins the strongest free network that needs no typing: an open one,
     * one the system has saved, or one with a stored password.
     */
    private void autoConnect() {
        if (this.fragment.isConnected) {
            return;
        }
        // Rows are tried in listItems order. Every branch that starts a connection returns, so at
        // most one connection starts per call.
        for (WifiItem item : this.fragment.listItems) {
            // Skips section and empty rows, networks that are not free, and trusted networks. The
            // row-tap path joins trusted networks directly.
            if (item.getItemType() != 1 || !item.isFree() || AppHelper.isTrustedWifi(item)) {
                continue;
            }
            // targetMac is set before connecting so that a rejected key in WifiStateReceiver looks
            // up the next password for this network. pwd[4] is cleared for the same attempt.
            this.fragment.targetMac = item.getBssid();
            this.fragment.pwd[4] = "";
            // Security type 1 is joined with an empty password, the same way the row-tap path does
            // it.
            if (WifiHelper.getSecurityType(item.getKeyMgmt()) == 1) {
                WiFiManagerFragment.connectWifi(this.fragment, item.getSsid(), item.getBssid(), "", item.getKeyMgmt());
                return;
            }
            // True means the system's saved configuration was used and the walk ends. False falls
            // through to the stored passwords.
            if (WiFiManagerFragment.enableSavedNetwork(this.fragment, item.getSsid(), item.getBssid(), item.getKeyMgmt())) {
                return;
            }
            // A null means no stored password is left for this BSSID, and the next row is tried.
            String password = this.fragment.nextPassword(item.getBssid());
            if (password != null) {
                WiFiManagerFragment.connectWifi(this.fragment, item.getSsid(), item.getBssid(), password, item.getKeyMgmt());
                return;
            }
        }
    }
}
