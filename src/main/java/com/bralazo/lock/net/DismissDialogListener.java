/*
 * Click handler that dismisses the fragment's pwdCommentDialog and does nothing else; that dialog
 * must exist before the click.
 */
package com.bralazo.lock.net;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;

    DismissDialogListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.fragment.pwdCommentDialog.dismiss();
    }
}
