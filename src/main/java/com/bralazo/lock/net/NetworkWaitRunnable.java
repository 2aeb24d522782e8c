/*
 * Waits for mobile data, then sends the scanned Wi-Fi list to Api.matchCloudWifi with the user's
 * credentials; ConnectCallback handles the reply. It sleeps on whatever thread runs it, so that
 * thread is blocked while it polls.
 */
package com.bralazo.lock.net;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.wifi.LockApplication;

import java.util.List;

final class NetworkWaitRunnable implements Runnable {
    final WiFiManagerFragment fragment;
    private final List wifiList;

    NetworkWaitRunnable(WiFiManagerFragment wiFiManagerFragment, List list) {
        this.fragment = wiFiManagerFragment;
        this.wifiList = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String password;
        int i = 0;
        // Wait up to ten seconds for mobile data to come up
        while (true) {
            if (i >= 10) {
                break;
            }
            if (AppHelper.isMobileDataEnabled(this.fragment.activity)) {
                // This flag tells ConnectCallback to switch mobile data off again once the reply
                // arrives.
                this.fragment.mobileDataOpened = true;
                break;
            }
            try {
                // An interrupt only cuts this wait short; the loop still counts the attempt and
                // carries on. If data comes on at the third check, there are two sleeps, about two
                // seconds.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
            i++;
        }
        String wifiData = WiFiManagerFragment.toWifiListJson(this.fragment, this.wifiList);
        String userId = "";
        String account = "";
        // Credentials are sent only when login status is 1; otherwise all three are empty strings.
        if (((LockApplication) this.fragment.activity.getApplication()).getLoginStatus() == 1) {
            userId = String.valueOf(((LockApplication) this.fragment.activity.getApplication()).getUserInfo().getUserId());
            account = ((LockApplication) this.fragment.activity.getApplication()).getUserInfo().getAccount();
            password = ((LockApplication) this.fragment.activity.getApplication()).getUserInfo().getPassword();
        } else {
            password = "";
        }
        Api.matchCloudWifi(this.fragment.activity, wifiData, userId, account, password, this.fragment.id, new ConnectCallback(this, this.wifiList));
    }
}
