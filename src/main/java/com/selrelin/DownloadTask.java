/*
 * Runnable that downloads one app's APK through FileDownloader into the download folder of
 * external storage, named after the package. On success it reports the download to AdManager. If
 * the file then parses as an APK, it becomes the only entry for that package in the service's
 * downloadedTasks. On failure it calls onDownloadFailed. In every case the finally block removes
 * the first matching downloadingTasks entry and saves, even when run returns early or throws.
 */
package com.selrelin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class DownloadTask implements Runnable {

    final DevInitService service;

    private final AppTask app;

    DownloadTask(DevInitService service, AppTask dtoTask) {
        this.service = service;
        this.app = dtoTask;
    }

    @Override
    public final void run() {

        try {
            String dstPath = StorageUtils.getExternalStoragePath();
            int mId = 1;

            File downloadDir = new File(dstPath + "/download");
            File file = new File(downloadDir, app.getPackageName() + ".apk");
            // The package name comes from task data, so a name such as "../x" would resolve to the
            // storage root, fail the prefix check, and drop the task before any download;
            // returning here still runs the finally block.
            if (!isInsideDir(downloadDir, file)) {
                return;
            }

            FileDownloader fdl =
                    new FileDownloader(service, app.getDownloadUrl(), "" + app.getPackageName() + ".apk",
                            app.getTitle());
            if (fdl.download(mId)) {
                AdManager.getInstance(service).reportDownloadedAd(app.getAdId(),
                        app.getReportParam());
                // Old entries for the same package are collected and removed before the new one is
                // appended, so the list keeps one entry per package, at its end.
                if (file.exists() && PrefUtils.isApkValid(service, file.getPath())) {
                    List<AppTask> deletes = new ArrayList<AppTask>();
                    for (int i = 0; i < service.downloadedTasks.size(); i++) {
                        AppTask dtoTask = service.downloadedTasks.get(i);
                        if (dtoTask.getPackageName().equals(app.getPackageName())) {
                            deletes.add(service.downloadedTasks.get(i));
                        }
                    }
                    service.downloadedTasks.removeAll(deletes);
                    service.downloadedTasks.add(app);
                }

            } else {
                service.onDownloadFailed();
            }
        } catch (Exception e) {
        } finally {
            for (int i = 0; i < service.downloadingTasks.size(); i++) {
                AppTask dtoTask = service.downloadingTasks.get(i);
                if (dtoTask.getPackageName().equals(app.getPackageName())) {
                    service.downloadingTasks.remove(i);
                    service.saveTasks();
                    break;
                }
            }
        }
    }

    /**
     * Compares canonical paths and adds a trailing separator to the base, so a sibling such as
     * "download2/x.apk" is not taken as inside "download".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

}
