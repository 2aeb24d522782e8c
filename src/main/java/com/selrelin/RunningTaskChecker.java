/*
 * Periodic timer task that drives the install and usage steps of the service's task lists. Each
 * run may start installing one downloaded APK not yet offered, guarded by the shared
 * DevInitService.busy flag. It then checks whether the foreground app belongs to an entry in
 * openTasks. For a match it reports the first open, marks the entry open and counts runs toward
 * the required time. Once that time is met it relaunches through the service or reports
 * completion, then drops the entry. Any exception ends the run silently, and the next run starts
 * over.
 */
package com.selrelin;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

final class RunningTaskChecker extends TimerTask {

    final DevInitService service;

    /**
     * Time the last install attempt was started here, used to release busy after a minute.
     */
    long lastOpenMillis;

    RunningTaskChecker(DevInitService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            // release the busy flag after one minute
            if (DevInitService.busy && (System.currentTimeMillis() - lastOpenMillis) > 60 * 1000) {
                DevInitService.busy = false;
            }
            if (!service.downloadedTasks.isEmpty()) {

                if (!DevInitService.busy) {
                    for (int i = 0; i < service.downloadedTasks.size(); i++) {
                        // Open time "0" marks a downloaded task whose install hasn't been
                        // attempted. It is set to "1" and saved before installApk, so the same APK
                        // isn't offered again next run, and the break limits this to one task per
                        // run.
                        if (service.downloadedTasks.get(i).getOpenTime().equals("0")) {
                            lastOpenMillis = System.currentTimeMillis();

                            String storagePath = StorageUtils.getExternalStoragePath();
                            File downloadDir = new File(storagePath + "/download");
                            File file =
                                    new File(downloadDir, service.downloadedTasks.get(i)
                                            .getPackageName() + ".apk");
                            DevInitService.busy = true;
                            service.downloadedTasks.get(i).setValue("ad_opentime", "1");
                            service.saveTasks();
                            // A package name that would lead outside the download folder still
                            // gets its task marked and busy set, but no install starts; busy then
                            // lapses after a minute.
                            if (isInsideDir(downloadDir, file)) {
                                service.installApk(file, service.downloadedTasks.get(i));
                            }
                            break;
                        }
                    }
                }
            }
            ActivityManager activityManager = (ActivityManager) service
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // With an empty task list, get(0) throws and the catch ends this run, skipping the
            // open-task checks.
            ComponentName componentInfo = activityManager.getRunningTasks(1)
                    .get(0).topActivity;
            String pkgname = componentInfo.getPackageName();
            if (!service.openTasks.isEmpty()) {

                List<AppTask> deletes = new ArrayList<AppTask>();
                for (int i = 0; i < service.openTasks.size(); i++) {
                    AppTask dtoTask = service.openTasks.get(i);
                    if (!dtoTask.getPackageName().equals(pkgname))
                        continue;

                    // The open report goes out only while the state is 0.
                    if (dtoTask.getOpenReportState() == 0) {
                        service.reportAppOpened(dtoTask);
                    }

                    service.openTasks.get(i).setValue(Params.KEY_OPEN_STATE, "1");
                    // Setting busy while a tracked app is in front keeps the install step above
                    // from starting.
                    DevInitService.busy = true;
                    service.saveTasks();

                    if (dtoTask.getTaskType() == 1) {
                        // After a restart, elapsedSeconds starts at 0, so the count saved under
                        // the package name is restored first; the branch below saves it again
                        // every 60 counts.
                        if (dtoTask.elapsedSeconds == 0
                                && !"".equals(PrefUtils.loadPref(
                                        service, dtoTask.getPackageName()))) {
                            dtoTask.elapsedSeconds = Integer.parseInt(PrefUtils
                                    .loadPref(service,
                                            dtoTask.getPackageName()));
                        }
                        // The post-increment compares the value before adding one. With
                        // openMinutes 2, the target is met on the run where the count was already
                        // 120, the 121st counted run.
                        if (dtoTask.elapsedSeconds++ >= dtoTask.getOpenMinutes() * 60) {
                            if (dtoTask.taskMode == 0) {
                                service.launchApp(dtoTask, service);
                            }
                            if (dtoTask.taskMode == 1) {
                                OfferWallClient.reportTaskDone(dtoTask.getPackageName());
                            }
                            DevInitService.busy = false;
                            deletes.add(service.openTasks.get(i));
                        } else {
                            // Counts 60, 120 and so on are saved, so a restart loses at most the
                            // last 59 counts.
                            if (dtoTask.elapsedSeconds % 60 == 0) {
                                PrefUtils.savePref(service,
                                        dtoTask.getPackageName(), dtoTask.elapsedSeconds + "");
                            }
                        }
                    } else if (dtoTask.getTaskType() == 2 && dtoTask.getRemainCount() <= 0) {
                        if (dtoTask.taskMode == 0) {
                            service.launchApp(dtoTask, service);
                        }
                        if (dtoTask.taskMode == 1) {
                            OfferWallClient.reportTaskDone(dtoTask.getPackageName());
                        }
                        DevInitService.busy = false;
                        deletes.add(service.openTasks.get(i));
                    } else if (dtoTask.getTaskType() == 0 && dtoTask.getRemainCount() <= 0) {

                        if (dtoTask.elapsedSeconds++ >= dtoTask.getOpenMinutes() * 60) {
                            if (dtoTask.taskMode == 0) {
                                service.launchApp(dtoTask, service);
                            }
                            if (dtoTask.taskMode == 1) {
                                OfferWallClient.reportTaskDone(dtoTask.getPackageName());
                            }
                            DevInitService.busy = false;
                            deletes.add(service.openTasks.get(i));
                        }
                    } else {
                        if (dtoTask.elapsedSeconds++ >= dtoTask.getOpenSeconds()) {
                            if (dtoTask.taskMode == 0) {
                                service.launchApp(dtoTask, service);
                            }
                            if (dtoTask.taskMode == 1) {
                                OfferWallClient.reportTaskDone(dtoTask.getPackageName());
                            }
                            DevInitService.busy = false;
                            deletes.add(service.openTasks.get(i));
                        }
                    }
                    // Only the first entry matching the foreground package is handled per run.
                    break;
                }
                // removeAll returns true only when something was removed, so this extra save
                // happens only after an entry completes.
                if (service.openTasks.removeAll(deletes))
                    service.saveTasks();
            }
        } catch (Exception ex) {
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
}
