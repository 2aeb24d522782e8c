/*
 * Click handler that closes the owning NewNativeTaskDetail screen by calling finish() on it.
 */
package com.bralazo.lock.singin;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final NewNativeTaskDetail activity;

    FinishClickListener(final NewNativeTaskDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
