/*
 * Runnable that launches a task's app through the service and, only for tasks in mode 1, then
 * reports the task as done to OfferWallClient.
 */
package com.selrelin;

import android.content.Context;

final class OpenAppTask implements Runnable {

    final DevInitService service;

    private final AppTask app;

    private final Context context;

    OpenAppTask(DevInitService service, AppTask dtoTask, Context context) {
        this.service = service;
        this.app = dtoTask;
        this.context = context;
    }

    @Override
    public final void run() {
        service.launchApp(app, context);
        if (app.taskMode == 1) {
            OfferWallClient.reportTaskDone(app.getPackageName());
        }
    }
}
