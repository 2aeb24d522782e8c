package com.bralazo.lock.net;

import android.view.View;

final class ConnectClickListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;

    ConnectClickListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.fragment.slideOutView(this.fragment.drawerLayout, 0);
    }
}
