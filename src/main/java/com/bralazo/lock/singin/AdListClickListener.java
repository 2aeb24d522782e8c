/*
 * Click handler that asks DevInitHelper for the ad list, passing the owning NewNativeTaskDetail
 * screen and its appName with the ADLIST task type.
 */
package com.bralazo.lock.singin;

import android.view.View;

import com.selrelin.DevInitHelper;
import com.selrelin.TaskListType;

final class AdListClickListener implements View.OnClickListener {
    final NewNativeTaskDetail activity;

    AdListClickListener(final NewNativeTaskDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DevInitHelper.requestAds(this.activity, this.activity.appName, TaskListType.ADLIST);
    }
}
