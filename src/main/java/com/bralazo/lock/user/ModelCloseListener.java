/*
 * Closes the ModelActivity it was built with when the view it listens to is clicked.
 */
package com.bralazo.lock.user;

import android.view.View;

final class ModelCloseListener implements View.OnClickListener
{
    final ModelActivity activity;

    ModelCloseListener(ModelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
