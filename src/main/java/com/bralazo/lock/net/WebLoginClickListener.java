/*
 * Click handler that holds the drawer panel it hides. It passes sharePwdTip, the page text the
 * connectivity check stored, to AppHelper.openUrl. When nothing is stored, it only hides the
 * panel.
 */
package com.bralazo.lock.net;

import android.view.View;

import com.bralazo.lock.utils.AppHelper;

/**
 * Drawer "登录" on a network behind a login page: hides the drawer and opens the page that the
 * connectivity check kept.
 */
final class WebLoginClickListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;
    private final View panel;

    WebLoginClickListener(WiFiManagerFragment wiFiManagerFragment, View panel) {
        this.fragment = wiFiManagerFragment;
        this.panel = panel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        WiFiManagerFragment.hideView(this.panel);
        // sharePwdTip is set to null on the internet and no-internet outcomes, so only the
        // login-page outcome opens anything.
        if (this.fragment.sharePwdTip != null) {
            AppHelper.openUrl(this.fragment.activity, this.fragment.sharePwdTip);
        }
    }
}
