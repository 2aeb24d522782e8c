/*
 * Runnable that keeps the AdManager passed in and, when run, reads that manager's adInfoLoader and
 * lastError fields.
 */
package com.selrelin;

final class NameTask implements Runnable {
    final AdManager adManager;

    NameTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void run() {
        // Only reads the manager's state; the values are not used.
        SettingsCache settingsCache = this.adManager.adInfoLoader;
        String lastError = this.adManager.lastError;
    }
}
