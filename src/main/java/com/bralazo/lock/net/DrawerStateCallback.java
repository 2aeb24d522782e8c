package com.bralazo.lock.net;

import android.view.View;

import com.bralazo.lock.api.Validatable;

/**
 * MainActivity's back-key handler for the WiFi tab: an open drawer is slid away and takes the
 * press.
 */
final class DrawerStateCallback implements Validatable {
    final WiFiManagerFragment fragment;

    DrawerStateCallback(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // com.bralazo.lock.api.Validatable
    public final boolean isValid() {
        if (this.fragment.drawerLayout.getVisibility() == View.VISIBLE) {
            this.fragment.slideOutView(this.fragment.drawerLayout, 0);
            return true;
        }
        return false;
    }
}
