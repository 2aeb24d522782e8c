/*
 * Handles the reply to the cloud Wi-Fi match that NetworkWaitRunnable starts. In both outcomes it
 * first turns mobile data back off if that runnable saw it come on, then reports to the fragment.
 * An error sends code 0 with no data; a result saves the scanned list first, then sends code 1
 * with the result.
 */
package com.bralazo.lock.net;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.WifiListResult;
import com.bralazo.lock.utils.AppHelper;

import java.util.List;

final class ConnectCallback implements ResultListener {
    final NetworkWaitRunnable task;
    private final List wifiList;

    ConnectCallback(NetworkWaitRunnable networkWaitRunnable, List list) {
        this.task = networkWaitRunnable;
        this.wifiList = list;
    }

    @Override // com.bralazo.lock.api.ResultListener
    public final void onError(ApiError data) {
        // The flag is cleared before the call, so mobile data is switched off at most once for
        // each time it was found on.
        if (this.task.fragment.mobileDataOpened) {
            this.task.fragment.mobileDataOpened = false;
            AppHelper.setMobileDataEnabled(this.task.fragment.activity, false);
        }
        this.task.fragment.sendUiMessage(null, 0);
    }

    @Override // com.bralazo.lock.api.ResultListener
    public final void onResult(Object result) {
        WifiListResult wifiListResult = (WifiListResult) result;
        if (this.task.fragment.mobileDataOpened) {
            this.task.fragment.mobileDataOpened = false;
            AppHelper.setMobileDataEnabled(this.task.fragment.activity, false);
        }
        WiFiManagerFragment.saveScannedWifis(this.task.fragment, this.wifiList);
        this.task.fragment.sendUiMessage(wifiListResult, 1);
    }
}
