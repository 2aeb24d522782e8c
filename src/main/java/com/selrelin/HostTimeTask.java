/*
 * Runnable holding the AdManager given at construction; running it reads adInfoUpdater, reportUrl
 * and lastRetryTime from the manager and sends nothing.
 */
package com.selrelin;

final class HostTimeTask implements Runnable {
    final AdManager adManager;

    HostTimeTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void run() {
        // Only reads the manager's state; the values are not used.
        ProfileCache profileCache = this.adManager.adInfoUpdater;
        String reportUrl = this.adManager.reportUrl;
        long lastRetryTime = this.adManager.lastRetryTime;
    }
}
