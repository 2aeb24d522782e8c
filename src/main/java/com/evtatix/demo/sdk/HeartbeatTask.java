/*
 * Sends one heartbeat for the session and handles a failed one. It posts userId, token, network
 * type, time, stored account values and the carrier id through sdk.controller only when the
 * current network equals controller.apSsid and that SSID maps to a non-zero carrier id. The
 * KEY_STOPTIME preference tracks failures: 1 means no failure run is pending, and any other value
 * is the time the current run of failures began.
 */
package com.evtatix.demo.sdk;

import com.evtatix.demo.common.util.JsonUtil;
import com.evtatix.demo.common.util.NetUtil;
import com.evtatix.demo.core.SharedPrefsHelper;
import com.evtatix.demo.entity.ServiceDate;
import com.evtatix.demo.tools.AppUtils;
import com.evtatix.demo.tools.DemoLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 心跳任务
 */
class HeartbeatTask implements Runnable {
    final WifiinSDK sdk;
    private final int userId;
    private final String token;
    private final int seconds;

    HeartbeatTask(WifiinSDK sdk, int userId, String token, int seconds) {
        this.sdk = sdk;
        this.userId = userId;
        this.token = token;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        Map<String, Object> param;
        ServiceDate serviceDate = null;
        String currentNetType = sdk.getCurrentNetType(sdk.mContext);
        // When this test fails no request is sent, serviceDate stays null, and the run is handled
        // as a failed heartbeat below.
        if (sdk.controller != null && currentNetType != null && currentNetType.equals(sdk.controller.apSsid) && AppUtils.getCarrierId(sdk.controller.apSsid) != 0) {
            //开始心跳
            param = new HashMap<>();
            param.put("userId", this.userId);
            param.put("token", this.token);
            param.put("networkType", currentNetType);
            param.put("time", NetUtil.currentTime());
            param.put("accountId", SharedPrefsHelper.getInt(sdk.mContext, "AuthAccount", 0));
            param.put("apid", AppUtils.getCarrierId(sdk.controller.apSsid));
            param.put("local", SharedPrefsHelper.getInt(sdk.mContext, "AuthAccountType", 0));
            String postParam = JsonUtil.toJson(param);
            serviceDate = sdk.controller.sendHeartbeat(postParam);
        } else {
            DemoLogger.info(sdk.tag, "不符合心跳条件拒绝心跳");
            if (sdk.controller != null) {
                DemoLogger.info(sdk.tag, "currentNetType=" + currentNetType + "   controller.apSsid=" + sdk.controller.apSsid);
            }
        }
        if (serviceDate == null) {
            DemoLogger.error(sdk.tag, "心跳失败，serviceDate == null");
            long time = SharedPrefsHelper.getLong(sdk.mContext, "KEY_STOPTIME", 1);
            DemoLogger.info(sdk.tag, "==================time=" + time);
            // This is the first failure in a run, so the current time is recorded as its start.
            if (time == 1) {
                SharedPrefsHelper.putLong(sdk.mContext, "KEY_STOPTIME", System.currentTimeMillis());
                // Re-login is tried only while seconds is at most 60.
                if (this.seconds <= 60) {
                    sdk.reLogin(currentNetType, this.seconds);
                }
            } else if (System.currentTimeMillis() - time >= 20 * 60 * 1000) {
                DemoLogger.info(sdk.tag, "================连续心跳20分钟失败,返回信号页面=================");
                sdk.isConnected = false;
                SharedPrefsHelper.putLong(sdk.mContext, "KEY_STOPTIME", 1);
                sdk.mTask = new ConnectionTask(sdk);
                sdk.mTask.execute(25);
            } else if (this.seconds <= 60) {
                sdk.reLogin(currentNetType, this.seconds);
            }

        } else if (serviceDate != null && serviceDate.getStatus() == 1) {
            SharedPrefsHelper.putLong(sdk.mContext, "KEY_STOPTIME", 1);
            DemoLogger.error(sdk.tag, "心跳成功！");
        } else if (serviceDate.getStatus() == -5) {
            DemoLogger.error(sdk.tag, "心跳返回 -5");
        } else if (serviceDate.getStatus() == -509) {
            DemoLogger.error(sdk.tag, "心跳返回 -509");
        } else if (serviceDate != null && serviceDate.getStatus() == 0) {
            SharedPrefsHelper.putLong(sdk.mContext, "KEY_STOPTIME", 1);
            DemoLogger.error(sdk.tag, "心跳返回 0");
        } else {
            DemoLogger.error(sdk.tag, "心跳返回状态错误" + serviceDate.getStatus());
        }
    }
}
