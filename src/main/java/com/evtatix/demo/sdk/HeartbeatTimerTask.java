package com.evtatix.demo.sdk;

import android.os.Message;

import java.util.TimerTask;

/**
 * 心跳定时任务
 */
class HeartbeatTimerTask extends TimerTask {
    final WifiinSDK sdk;

    HeartbeatTimerTask(WifiinSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        // 计时加一并通知Handler
        sdk.mTimerID++;
        // This runs on the Timer thread. The counter is bumped here, and the tick work runs on the
        // handler's thread.
        Message msg = sdk.handler.obtainMessage();
        msg.what = 0; // 消息标识
        sdk.handler.sendMessage(msg);
    }
}
