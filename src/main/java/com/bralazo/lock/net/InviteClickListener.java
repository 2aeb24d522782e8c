/*
 * Click handler for the invitation dialog. It dismisses the dialog first and only then calls the
 * fragment's inviteFriends, so the dialog is gone before that flow starts.
 */
package com.bralazo.lock.net;

import android.view.View;

final class InviteClickListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;

    InviteClickListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.fragment.invitationDialog.dismiss();
        this.fragment.inviteFriends();
    }
}
