/*
 * Counts timer ticks in sdk.mTimerSeconds and starts SDK work by tick number, reporting each count
 * to the callback when one is set.
 */
package com.evtatix.demo.sdk;

import android.os.Handler;
import android.os.Message;

import com.evtatix.demo.tools.DemoLogger;

/**
 * 定时消息处理Handler
 */
class TimerMessageHandler extends Handler {
    final WifiinSDK sdk;

    TimerMessageHandler(WifiinSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void handleMessage(Message msg) {
        // The logged value is the count before this tick adds one.
        DemoLogger.error(sdk.tag, "msg.what=>" + sdk.mTimerSeconds);
        // Only what 0 is handled. HeartbeatTimerTask sends it once a second; each one is a tick.
        switch (msg.what) {
            case 0:
                sdk.mTimerSeconds++;
                // 执行UI更新方法
                if (sdk.mIWifiinWifiCallback != null) {
                    // 更新计时显示
                    sdk.mIWifiinWifiCallback.onUpdateTime(sdk.mTimerSeconds);
                }

                // 前60次计时内每5次发送心跳并更新定位
                if (sdk.mTimerSeconds > 0 && sdk.mTimerSeconds < 60 && (sdk.mTimerSeconds % 5) == 0) {
                    sdk.sendHeart(sdk.mTimerSeconds);
                    sdk.updataBdLocation();
                }

                // 第1次及每60次发送心跳
                if (sdk.mTimerSeconds == 1 || sdk.mTimerSeconds % 60 == 0) {
                    sdk.sendHeart(sdk.mTimerSeconds);
                }
                if (sdk.mTimerSeconds == 1) {
                    // 通知连接
                    sdk.getNotifyConnection();
                }
                if (sdk.mTimerSeconds == 3) {
                    // 上传本地数据
                    sdk.upLocalDate(sdk.mContext);
                }
                if (sdk.mTimerSeconds == 5) {
                    // 上传ap信息
                    sdk.upLoadApInfo();
                }
                if (sdk.mTimerSeconds == 9) {
                    // 上传事件日志
                    sdk.uploadEvent(sdk.mContext);
                }

                break;
        }
        super.handleMessage(msg);
    }
}
