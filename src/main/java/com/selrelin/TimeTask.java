/*
 * Runnable that keeps the AdManager passed in and, when run, reads that manager's adInfoLoader and
 * lastRetryTime fields.
 */
package com.selrelin;

final class TimeTask implements Runnable {
    final AdManager adManager;

    TimeTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void run() {
        // Only reads the manager's state; the values are not used.
        SettingsCache settingsCache = this.adManager.adInfoLoader;
        long lastRetryTime = this.adManager.lastRetryTime;
    }
}
