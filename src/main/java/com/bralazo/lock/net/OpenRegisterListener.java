/*
 * Opens RegisterActivity and then closes checkCodeDialog, the reverse of the order
 * OpenLoginListener uses.
 */
package com.bralazo.lock.net;

import android.view.View;

import com.bralazo.lock.user.RegisterActivity;
import com.bralazo.lock.utils.AppHelper;

final class OpenRegisterListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;

    OpenRegisterListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        AppHelper.startActivity(this.fragment.activity, RegisterActivity.class);
        this.fragment.checkCodeDialog.dismiss();
    }
}
