/*
 * Click handler that opens RegisterActivity from the fragment's activity through
 * AppHelper.startActivity. It checks no login state itself, so any view it is attached to always
 * leads to registration.
 */
package com.bralazo.lock.net;

import android.view.View;

import com.bralazo.lock.user.RegisterActivity;
import com.bralazo.lock.utils.AppHelper;

/**
 * The header's "注册送N元" / "登录" text, shown while logged out, opens registration.
 */
final class LoginClickListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;

    LoginClickListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        AppHelper.startActivity(this.fragment.activity, RegisterActivity.class);
    }
}
