/*
 * Routes taps on the web page's back row to CancelShareWeb.handleBack, which either steps back
 * through page history or closes the activity.
 */
package com.bralazo.lock.net;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final CancelShareWeb activity;

    BackClickListener(CancelShareWeb cancelShareWeb) {
        this.activity = cancelShareWeb;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        CancelShareWeb.handleBack(this.activity);
    }
}
