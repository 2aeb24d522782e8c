/*
 * Reacts to package-installed broadcasts by finding the downloaded task whose package matches the
 * new one and reporting the step through AdManager. Once the service confirms installation, the
 * task leaves downloadedTasks. Below Lollipop, unless openDirect is "1", it moves to openTasks to
 * be tracked; otherwise the service opens the app right away.
 */
package com.selrelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

final class PackageAddedReceiver extends BroadcastReceiver {

    final DevInitService service;

    PackageAddedReceiver(DevInitService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
            return;
        if (service.downloadedTasks.isEmpty())
            return;

        for (int i = 0; i < service.downloadedTasks.size(); i++) {
            AppTask dtoTask = service.downloadedTasks.get(i);
            if (dtoTask.getPackageName().equals(
                    intent.getDataString().split(":")[1])) {

                AdManager.getInstance(context).reportAdStep(dtoTask.getAdId(), dtoTask.getReportParam());

                if (service.isAppInstalled(dtoTask)) {

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                            && (dtoTask.getOpenDirect() == null || !dtoTask.getOpenDirect().equals("1"))) {
                        service.openTasks.add(dtoTask);
                    } else {
                        service.openInstalledApp(dtoTask, context);
                    }
                    // The loop breaks right after this removal, so the shifted indexes are never
                    // read.
                    service.downloadedTasks.remove(dtoTask);
                    service.saveTasks();

                    break;
                }
            }
        }
    }
}
