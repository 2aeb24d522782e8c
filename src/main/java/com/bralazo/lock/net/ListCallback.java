/*
 * Reports a Wi-Fi list lookup to the fragment. An error sends code 0 with no data. A result saves
 * the scanned list given at construction, then sends code 1 with the result. Unlike
 * ConnectCallback, it never changes mobile data.
 */
package com.bralazo.lock.net;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.WifiListResult;

import java.util.List;

final class ListCallback implements ResultListener {
    final WiFiManagerFragment fragment;
    private final List wifiList;

    ListCallback(WiFiManagerFragment wiFiManagerFragment, List list) {
        this.fragment = wiFiManagerFragment;
        this.wifiList = list;
    }

    @Override // com.bralazo.lock.api.ResultListener
    public final void onError(ApiError data) {
        this.fragment.sendUiMessage(null, 0);
    }

    @Override // com.bralazo.lock.api.ResultListener
    public final void onResult(Object result) {
        WifiListResult wifiListResult = (WifiListResult) result;
        WiFiManagerFragment.saveScannedWifis(this.fragment, this.wifiList);
        this.fragment.sendUiMessage(wifiListResult, 1);
    }
}
