/*
 * Back-key hook that reads the drawer's visibility. A visible drawer is slid out with mode 0 and
 * the press is consumed by returning true. Otherwise it returns false and leaves the press to the
 * caller.
 */
package com.bralazo.lock.net;

import android.view.View;

import com.bralazo.lock.api.BackKeyHandler;

/**
 * MainActivity's back-key handler for the WiFi tab: an open drawer is slid away and takes the
 * press.
 */
final class DrawerStateCallback implements BackKeyHandler {
    final WiFiManagerFragment fragment;

    DrawerStateCallback(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // com.bralazo.lock.api.BackKeyHandler
    public final boolean handleBackKey() {
        if (this.fragment.drawerLayout.getVisibility() == View.VISIBLE) {
            this.fragment.slideOutView(this.fragment.drawerLayout, 0);
            return true;
        }
        return false;
    }
}
