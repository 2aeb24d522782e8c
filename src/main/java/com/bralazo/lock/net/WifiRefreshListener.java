/*
 * Pull-to-refresh handler. It sets isAutoSearch so that WifiStateReceiver resumes lookups on later
 * scan results, then calls rescanWifi, regroups allWifiList and asks the system for a fresh scan.
 */
package com.bralazo.lock.net;

import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.view.PinnedSectionListView;

/**
 * Pull-to-refresh: regroups the last scan, looks its networks up again (auto-connecting when done)
 * and asks the system for a new scan.
 */
final class WifiRefreshListener implements PinnedSectionListView.OnRefreshListener {
    final WiFiManagerFragment fragment;

    WifiRefreshListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // com.bralazo.lock.view.PinnedSectionListView.OnRefreshListener
    public final void onRefresh() {
        this.fragment.isAutoSearch = true;
        WiFiManagerFragment.rescanWifi(this.fragment);
        WiFiManagerFragment.handleScanResult(this.fragment, this.fragment.allWifiList);
        // Offline the list is rebuilt at once from the database, so no lookup answer ends the
        // refresh.
        if (!AppHelper.isNetworkConnected(this.fragment.activity)) {
            this.fragment.pinnedListView.onRefreshComplete();
        }
        // When online, the spinner stays until UiHandler handles lookup answer 0 or 1.
        this.fragment.wifiHelper.scanNetworks();
    }
}
