/*
 * Receives carrier link broadcasts and turns each one into WiFiManagerFragment state and status
 * text. On success it marks the shared connectedWifi as connected, records it and logs the stored
 * account in again. Progress and error broadcasts show their progress text against nowConWifi.
 * Both disconnect actions slide the drawer out. suppressStatusText stays true only while progress
 * is running, and FadeOutAnimationListener leaves the status text alone during that time.
 */
package com.bralazo.lock.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.utils.WifiDbHelper;
import com.bralazo.lock.wifi.LockApplication;

final class CarrierStatusReceiver extends BroadcastReceiver {
    final WiFiManagerFragment fragment;

    CarrierStatusReceiver(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // This branch needs connectedWifi to be set. It stores link status 5 in the database,
        // posts UI message 3, then logs in with the saved account and password; LoginCallback
        // handles the reply.
        if (intent.getAction().equals("com.evtatix.carrier.linksuccess")) {
            this.fragment.suppressStatusText = false;
            this.fragment.connectNameView.setText(String.valueOf(WiFiManagerFragment.connectedWifi.getSsid()) + ":已连接，网速畅通");
            this.fragment.networkErrorCode = 1;
            WiFiManagerFragment.connectedWifi.setConnectState(1);
            WifiDbHelper.getInstance(this.fragment.activity);
            WifiDbHelper.insertLinkStatus(WiFiManagerFragment.connectedWifi, 5);
            this.fragment.uiHandler.sendEmptyMessage(3);
            Api.loginWithPassword(this.fragment.activity, "https://api.sample-service.example/v1/user/login/", ((LockApplication) this.fragment.activity.getApplication()).getUserInfo().getAccount(), ((LockApplication) this.fragment.activity.getApplication()).getUserInfo().getPassword(), new LoginCallback(this));
            return;
        }
        // suppressStatusText stays true until a success, error or disconnect broadcast clears it.
        if (intent.getAction().equals("com.evtatix.carrier.linkprogress")) {
            this.fragment.suppressStatusText = true;
            String progress = intent.getStringExtra("progress");
            this.fragment.connectNameView.setText(String.valueOf(this.fragment.nowConWifi.getSsid()) + ":" + progress);
            return;
        }
        // An error resets the connection to the same not-connected values that
        // FadeOutAnimationListener uses, refreshes the list, then posts message 16 after 3000 ms.
        if (intent.getAction().equals("com.evtatix.carrier.linkerror")) {
            this.fragment.suppressStatusText = false;
            String progress = intent.getStringExtra("progress");
            this.fragment.connectNameView.setText(String.valueOf(this.fragment.nowConWifi.getSsid()) + ":" + progress);
            this.fragment.networkErrorCode = -2;
            this.fragment.isNeedWebLogin = false;
            this.fragment.isConnected = false;
            WiFiManagerFragment.connectedWifi.setStatusCode("-1110001");
            WiFiManagerFragment.connectedWifi.setStatusText("");
            this.fragment.wifiStage = 1;
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.uiHandler.sendEmptyMessageDelayed(16, 3000L);
            return;
        }
        // Both disconnect results are handled the same way; slideOutView gets 1 here, while
        // NotShareListener passes 0.
        if (intent.getAction().equals("com.evtatix.carrier.disconnect_error") || intent.getAction().equals("com.evtatix.carrier.disconnect_success")) {
            this.fragment.networkErrorCode = -2;
            this.fragment.suppressStatusText = false;
            this.fragment.slideOutView(this.fragment.drawerLayout, 1);
        }
    }
}
