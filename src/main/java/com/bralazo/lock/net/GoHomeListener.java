package com.bralazo.lock.net;

import android.view.View;

import com.bralazo.lock.wifi.MainActivity;

final class GoHomeListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;

    GoHomeListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ((MainActivity) this.fragment.activity).showInviteTab();
        this.fragment.dialogFaile.dismiss();
    }
}
