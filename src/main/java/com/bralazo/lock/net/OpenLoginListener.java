/*
 * Closes checkCodeDialog and then opens LoginActivity, so the dialog is already gone when the
 * login screen starts.
 */
package com.bralazo.lock.net;

import android.view.View;

import com.bralazo.lock.user.LoginActivity;
import com.bralazo.lock.utils.AppHelper;

final class OpenLoginListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;

    OpenLoginListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.fragment.checkCodeDialog.dismiss();
        AppHelper.startActivity(this.fragment.activity, LoginActivity.class);
    }
}
