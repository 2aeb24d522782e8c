/*
 * Runnable that keeps the AdManager passed in and, when run, reads that manager's offerLoader and
 * lastRetryTime fields.
 */
package com.selrelin;

final class ProfileTimeTask implements Runnable {
    final AdManager adManager;

    ProfileTimeTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void run() {
        // Only reads the manager's state; the values are not used.
        StatsCache statsCache = this.adManager.offerLoader;
        long lastRetryTime = this.adManager.lastRetryTime;
    }
}
