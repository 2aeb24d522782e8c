/*
 * Handles a click by passing the activity given at construction to LandingActivity.removeActivity;
 * the clicked view itself is ignored.
 */
package com.bralazo.lock.singin;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final LandingActivity landingActivity;

    BackClickListener(final LandingActivity activity) {
        this.landingActivity = activity;
    }

    @Override
    public final void onClick(final View v) {
        LandingActivity.removeActivity(this.landingActivity);
    }
}
