/*
 * Click handler that dismisses the fragment's checkCodeDialog. The field is dereferenced directly,
 * so the dialog must already exist.
 */
package com.bralazo.lock.net;

import android.view.View;

final class DismissCheckCodeDialogListener implements View.OnClickListener {
    final WiFiManagerFragment fragment;

    DismissCheckCodeDialogListener(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.fragment.checkCodeDialog.dismiss();
    }
}
