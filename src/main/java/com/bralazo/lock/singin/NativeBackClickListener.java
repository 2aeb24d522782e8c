/*
 * Handles a click by handing the activity stored at construction to
 * NativeLandingActivity.removeActivity; which view was clicked plays no part.
 */
package com.bralazo.lock.singin;

import android.view.View;

final class NativeBackClickListener implements View.OnClickListener {
    final NativeLandingActivity activity;

    NativeBackClickListener(final NativeLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        NativeLandingActivity.removeActivity(this.activity);
    }
}
