package com.evtatix.demo.sdk;

/**
 * 重连任务
 */
class ReconnectTask implements Runnable {
    final WifiinSDK sdk;
    private final String ssid;
    private final int seconds;

    ReconnectTask(WifiinSDK sdk, String ssid, int seconds) {
        this.sdk = sdk;
        this.ssid = ssid;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        // relogin is cleared only after controller.autoConnect returns. An exception from it leaves the
        // flag set.
        sdk.controller.autoConnect(ssid, seconds);
        sdk.relogin = false;
    }
}
