/*
 * Click handler that only dismisses the fragment's dialogFaile dialog, which must already have
 * been created when the click arrives.
 */
package com.bralazo.lock.net;

import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;

    CloseDialogListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.fragment.dialogFaile.dismiss();
    }
}
