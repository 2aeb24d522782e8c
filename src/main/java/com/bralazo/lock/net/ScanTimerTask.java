/*
 * TimerTask body that runs on the Timer's own thread, not the UI thread. It reads the fragment's
 * isWifiOpen and isShow flags and requests a scan only when both are true.
 */
package com.bralazo.lock.net;

import java.util.TimerTask;

/**
 * Every 15 s asks the system for a new scan while WiFi is on and the screen is shown; the results
 * come back through WifiStateReceiver.
 */
final class ScanTimerTask extends TimerTask {
    final WiFiManagerFragment fragment;

    ScanTimerTask(WiFiManagerFragment wiFiManagerFragment) {
        this.fragment = wiFiManagerFragment;
    }

    @Override // java.util.TimerTask
    public final void run() {
        if (this.fragment.isWifiOpen && this.fragment.isShow) {
            this.fragment.wifiHelper.scanNetworks();
        }
    }
}
