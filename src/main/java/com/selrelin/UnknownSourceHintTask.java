/*
 * Timer task that, on each run, asks the service to show a hint telling the user to allow installs
 * from unknown sources.
 */
package com.selrelin;

import java.util.TimerTask;

final class UnknownSourceHintTask extends TimerTask {

    final DevInitService service;

    UnknownSourceHintTask(DevInitService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.showHint("请在设置里选择允许安装\"未知来源\"的应用程序");
    }
}
