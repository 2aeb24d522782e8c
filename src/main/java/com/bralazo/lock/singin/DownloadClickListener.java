/*
 * Click handler that tries three fallbacks in order: launch the installed app, else install a
 * package for the version DeviceInfo reports, else open a download page.
 */
package com.bralazo.lock.singin;

import android.view.View;

import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DeviceInfo;

final class DownloadClickListener implements View.OnClickListener {
    final NativeLandingActivity activity;

    DownloadClickListener(final NativeLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // The && short-circuits, so each later step runs only when the step before returns false.
        if (!AppHelper.launchApp(this.activity, "com.bralazo.lock")
                && !AppHelper.installHongbaoApk(this.activity,
                        DeviceInfo.getAppVersion(this.activity, 2))) {
            AppHelper.openUrl(this.activity, "http://b.baidumob.com/download.do");
        }

    }
}
