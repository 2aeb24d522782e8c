/*
 * Runnable that keeps the AdManager given to its constructor and, when run, reads that manager's
 * adInfoUpdater and lastError fields.
 */
package com.selrelin;

final class HostNameTask implements Runnable {
    final AdManager adManager;

    HostNameTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void run() {
        // Only reads the manager's state; the values are not used.
        ProfileCache profileCache = this.adManager.adInfoUpdater;
        String lastError = this.adManager.lastError;
    }
}
