/*
 * Hides a view when its animation ends and, in mode 1, then drops the Wi-Fi connection. While the
 * animation runs, the view's background is set to real_transparent.
 */
package com.bralazo.lock.net;

import android.view.View;
import android.view.animation.Animation;

import com.bralazo.lock.wifi.R;

final class FadeOutAnimationListener implements Animation.AnimationListener {
    final WiFiManagerFragment fragment;
    private final int mode;
    private final View view;

    FadeOutAnimationListener(WiFiManagerFragment wiFiManagerFragment, View view, int mode) {
        this.fragment = wiFiManagerFragment;
        this.view = view;
        this.mode = mode;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.GONE);
        // In mode 1, a valid network id means the code disables auto search, disconnects and
        // returns early. An id of -1 means nothing is connected, so the fragment's state is reset
        // right away.
        if (this.mode == 1) {
            int currentNetworkId = this.fragment.wifiHelper.getCurrentNetworkId();
            if (currentNetworkId != -1) {
                WiFiManagerFragment.disableAutoSearch(this.fragment);
                this.fragment.wifiHelper.disconnectNetwork(currentNetworkId);
                return;
            }
            this.fragment.isConnected = false;
            // The text stays unchanged while carrier progress is being shown.
            if (!this.fragment.suppressStatusText) {
                this.fragment.connectNameView.setText("已经断开");
            }
            // These are the same not-connected values the carrier error branch sets, so the
            // adapter redraws the item with no status.
            WiFiManagerFragment.connectedWifi.setStatusCode("-1110001");
            WiFiManagerFragment.connectedWifi.setStatusText("");
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.wifiStage = 1;
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        this.view.setBackgroundColor(this.fragment.getResources().getColor(R.color.real_transparent));
    }
}
