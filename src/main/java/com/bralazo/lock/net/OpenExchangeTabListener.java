/*
 * Click handler on the failure dialog. It switches MainActivity to its invite tab and then
 * dismisses dialogFaile. The cast requires the fragment's activity to be a MainActivity.
 */
package com.bralazo.lock.net;

import android.view.View;

import com.bralazo.lock.wifi.MainActivity;

final class OpenExchangeTabListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;

    OpenExchangeTabListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ((MainActivity) this.fragment.activity).showInviteTab();
        this.fragment.dialogFaile.dismiss();
    }
}
