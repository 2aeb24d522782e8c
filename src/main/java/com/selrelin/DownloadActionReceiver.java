/*
 * A broadcast receiver tied to one DevInitService that turns action strings into changes to the
 * service's task lists. The add-download and add-open actions both take
 * DevInitService.currentTask, reset its ad_status to "0", and pass it to startDownload or
 * addOpenTask. The update action removes every open task whose package equals the pack_name extra.
 * Nothing changes when currentTask is null or no action matches.
 */
package com.selrelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

final class DownloadActionReceiver extends BroadcastReceiver {

    final DevInitService service;

    DownloadActionReceiver(DevInitService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent incomingIntent) {
        String action = incomingIntent.getAction();
        // The add actions are prefixed with the service's own package name, so only broadcasts
        // built with that prefix match.
        if (action.equals(service.getPackageName() + ".j_android.intent.action.add_downloading_app")) {
            if (DevInitService.currentTask != null) {
                DevInitService.currentTask.setValue("ad_status", "0");
                service.startDownload(DevInitService.currentTask);
            }
        } else if (action.equals("j_android.intent.action.stop_downloading_app")) {
            incomingIntent.getStringExtra("title");
            incomingIntent.getIntExtra("mId", -1);
        } else if (action.equals(service.getPackageName()
                + ".j_android.intent.action.add_open_app")) {
            if (DevInitService.currentTask != null) {
                DevInitService.currentTask.setValue("ad_status", "0");
                service.addOpenTask(DevInitService.currentTask);
            }
        } else if (action.equals(DevInitHelper.actionUpdateOpenTaskList)) {
            String pack_name = incomingIntent.getStringExtra("pack_name");
            if (null != pack_name && !pack_name.trim().equals("")) {
                // Matches are collected first and removed afterwards with removeAll, so the list
                // is not modified while the index loop walks it; every duplicate entry for the
                // package goes.
                List<AppTask> deletes =  new ArrayList<AppTask>();
                for (int i = 0; i < service.openTasks.size(); i++) {
                    AppTask dtoTask = service.openTasks.get(i);
                    if (pack_name.equals(dtoTask.getPackageName())) {
                        deletes.add(service.openTasks.get(i));
                    }
                }
                service.openTasks.removeAll(deletes);
            }
        }
    }
}
