/*
 * Click handler that closes the fragment's pwdCheckDialog and does nothing else; the dialog must
 * already be created.
 */
package com.bralazo.lock.net;

import android.view.View;

final class DismissListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;

    DismissListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.fragment.pwdCheckDialog.dismiss();
    }
}
