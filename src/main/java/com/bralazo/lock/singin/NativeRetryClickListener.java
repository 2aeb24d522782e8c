package com.bralazo.lock.singin;

import android.view.View;

final class NativeRetryClickListener implements View.OnClickListener {
    final NativeLandingActivity activity;

    NativeRetryClickListener(final NativeLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        NativeLandingActivity.removeActivity(this.activity);
    }
}
