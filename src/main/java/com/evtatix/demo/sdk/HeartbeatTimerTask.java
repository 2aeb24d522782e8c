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
        // 通知Handler: it counts the tick, so ticks that wait in its queue are each counted once.
        Message msg = sdk.handler.obtainMessage();
        msg.what = 0; // 消息标识
        sdk.handler.sendMessage(msg);
    }
}
