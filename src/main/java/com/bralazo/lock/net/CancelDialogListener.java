/*
 * Click handler that only closes the fragment's dialogFaile dialog; that dialog must already exist
 * on the fragment when the click arrives.
 */
package com.bralazo.lock.net;

import android.view.View;

final class CancelDialogListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;

    CancelDialogListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.fragment.dialogFaile.dismiss();
    }
}
