/*
 * The task and the SDK share state through package fields. doInBackground stores the controller's
 * result in sdk.map, and onProgressUpdate later reads that map, apSsid and the callback field to
 * start or stop the timer, clear the saved SSID and fire callbacks. sdk.controller is read without
 * a null check for a connect, so it must be set before code 21 is run.
 */
package com.evtatix.demo.sdk;

import android.os.AsyncTask;

import com.evtatix.demo.tools.DemoLogger;

import java.util.Iterator;
import java.util.Set;

/**
 * Runs connect (21) or disconnect (25) off the UI thread. publishProgress hands the result to
 * onProgressUpdate on the UI thread, where callbacks fire.
 */
class ConnectionTask extends AsyncTask<Integer, Integer, Boolean> {

    final WifiinSDK sdk;

    ConnectionTask(WifiinSDK wifiinsdk) {
        this.sdk = wifiinsdk;
    }

    // 21: connect to the hotspot, 25: go offline
    @Override
    protected Boolean doInBackground(Integer... params) {
        // Any other code does nothing, and the method always returns true.
        switch (params[0]) {
        case 21:
            // The new result replaces whatever an earlier call left in sdk.map.
            sdk.map = sdk.controller.connectAp();
            if (sdk.map != null && sdk.map.size() > 0) {
                DemoLogger.info(sdk.tag, "map = " + sdk.map.toString());
            } else {
                DemoLogger.info(sdk.tag, "没有收到认证过程中返回来的消息");
            }
            publishProgress(21);
            break;
        case 25:
            // Skips the server call when no SSID is recorded. onProgressUpdate then reports the
            // disconnect as failed.
            if (sdk.controller != null && sdk.controller.apSsid.length() > 0) {
                // The map is refreshed here, but the 25 branch of onProgressUpdate never reads it;
                // only apSsid decides the reported outcome.
                sdk.map = sdk.controller.disconnectAp(false);
            } else {
                DemoLogger.info(sdk.tag, "controller.apSsid 为空了");
            }
            publishProgress(25);
            break;
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        switch (values[0]) {
        case 21:
            // Cleared before the result keys are examined so a new connect can start.
            sdk.connecting = false;
            // Every key is handled, so a map holding 1005 and an error code reports success and an
            // error both. An empty map fires no callback, though connecting is already cleared.
            Set<Integer> keySet = sdk.map.keySet();
            Iterator<Integer> it = keySet.iterator();
            while (it.hasNext()) {
                int key = it.next();
                DemoLogger.info(sdk.tag, "key=" + key + " value=" + sdk.map.get(key));
                // 1005 means connected: start the heartbeat timer and report success.
                if (key == 1005) {
                    sdk.isConnected = true;
                    sdk.startTimer();
                    DemoLogger.error(sdk.tag, "============使用WiFiin方式连接============");
                    if (sdk.mIWifiinWifiCallback != null) {
                        sdk.mIWifiinWifiCallback.onConnectProgress(1005, "链接成功");
                        sdk.mIWifiinWifiCallback.onConnectSuccess();
                    }
                    // continue skips the error branch for this key only, and the loop goes on to
                    // the remaining keys.
                    continue;
                }
                // 2018 is reported as an error but keeps the recorded SSID. Any other code clears
                // it first.
                if (key == 2018) {
                    if (sdk.mIWifiinWifiCallback != null) {
                        sdk.mIWifiinWifiCallback.onConnectError(key, sdk.map.get(key));
                    }
                } else {
                    sdk.removeSSID();
                    if (sdk.mIWifiinWifiCallback != null) {
                        sdk.mIWifiinWifiCallback.onConnectError(key, sdk.map.get(key));
                    }
                }
            }
            break;
        case 25:
            // An empty SSID here means no disconnect was sent, so it is reported as a failure.
            if (sdk.controller != null && sdk.controller.apSsid.length() <= 0) {
                if (sdk.mIWifiinWifiCallback != null) {
                    DemoLogger.info(sdk.tag, "通知下线失败");
                    sdk.mIWifiinWifiCallback.onDisconnectError("下线失败");
                } else {
                    DemoLogger.info(sdk.tag, "mIWifiinWifiCallback 为空了");
                }
            } else {
                sdk.removeSSID();
                sdk.closeTimer();
                if (sdk.mIWifiinWifiCallback != null) {
                    DemoLogger.info(sdk.tag, "通知下线成功");
                    sdk.mIWifiinWifiCallback.onDisconnectSuccess();
                } else {
                    DemoLogger.info(sdk.tag, "mIWifiinWifiCallback 为空了");
                }
            }
            break;
        }
    }

}
