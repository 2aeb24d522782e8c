/*
 * Runnable that keeps the AdManager passed in and, when run, reads that manager's offerLoader and
 * lastError fields.
 */
package com.selrelin;

final class ProfileNameTask implements Runnable {
    final AdManager adManager;

    ProfileNameTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void run() {
        // Only reads the manager's state; the values are not used.
        StatsCache statsCache = this.adManager.offerLoader;
        String lastError = this.adManager.lastError;
    }
}
