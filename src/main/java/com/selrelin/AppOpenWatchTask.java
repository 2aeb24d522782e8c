/*
 * A timer task that checks whether one app stays in the foreground long enough, judging by the top
 * activity of the most recent running task. When the app has left, it resets the open-state flag
 * on the matching entry in the service's openTasks, saves, may show a hint, and cancels itself.
 * Otherwise it cancels once elapsedSeconds reaches the required duration. elapsedSeconds is only
 * read here; RunningTaskChecker advances it.
 */
package com.selrelin;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.TimerTask;

final class AppOpenWatchTask extends TimerTask {

    final DevInitService service;

    private final AppTask app;

    AppOpenWatchTask(DevInitService service, AppTask dtoTask) {
        this.service = service;
        this.app = dtoTask;
    }

    @Override
    public final void run() {
        ActivityManager am = (ActivityManager) service.getSystemService(Context
                .ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // An empty task list yields "", which never equals a package name, so it counts as the app
        // having left.
        String pkgName = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getPackageName();
        if (!app.getPackageName().equals(pkgName)) {
            for (int i = 0; i < service.openTasks.size(); i++) {
                if (service.openTasks.get(i).getPackageName().equals(app.getPackageName())) {
                    service.openTasks.get(i).setValue(Params.KEY_OPEN_STATE, "0");
                    service.saveTasks();
                    break;
                }
            }
            // A negative openMinutes marks a task timed in seconds via getOpenSeconds; only such
            // tasks get the "left too early" hint.
            if (app.getOpenMinutes() < 0) {
                service.showHint(app.getTitle() + "还差一点点就得到奖励啦好可惜，回去多用一会吧~");
            }

            cancel();
            return;
        }
        if (app.getOpenMinutes() < 0) {
            if (app.elapsedSeconds >= app.getOpenSeconds()) {
                cancel();
            }
        } else {
            // Example: openMinutes 3 with task type 0 or 1 cancels once elapsedSeconds reaches
            // 180; other types never cancel here while the app stays in front.
            if ((app.getTaskType() == 0 || app.getTaskType() == 1)
                    && app.elapsedSeconds >= app.getOpenMinutes() * 60) {
                cancel();
            }

        }
    }
}
