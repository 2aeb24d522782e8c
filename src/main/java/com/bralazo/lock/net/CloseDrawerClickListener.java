/*
 * Click handler that slides the fragment's drawer out with mode 0. The back-key handler and the
 * tap on the connected row use the same call to close the drawer.
 */
package com.bralazo.lock.net;

import android.view.View;

final class CloseDrawerClickListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;

    CloseDrawerClickListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.fragment.slideOutView(this.fragment.drawerLayout, 0);
    }
}
