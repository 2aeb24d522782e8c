/*
 * Serializes sdk.controller.notifyConnection to JSON, posts it with requestNotifyConnection and
 * logs the outcome.
 */
package com.evtatix.demo.sdk;

import com.evtatix.demo.common.util.JsonUtil;
import com.evtatix.demo.entity.ServiceDate;
import com.evtatix.demo.tools.DemoLogger;

/**
 * 通知连接任务
 */
class NotifyConnectionTask implements Runnable {
    final WifiinSDK sdk;

    NotifyConnectionTask(WifiinSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        String paramsForNotifyConnection = JsonUtil.toJson(sdk.controller.notifyConnection);
        ServiceDate serviceDate = sdk.controller.requestNotifyConnection(paramsForNotifyConnection);
        // Only a non-null reply with status 1 counts as success. Any other reply, or null, is
        // logged as fail, with no retry and no change of state.
        if (serviceDate != null && 1 == serviceDate.getStatus()) {
            DemoLogger.error(sdk.tag, " getNotifyConnection success");
        } else {
            DemoLogger.error(sdk.tag, " getNotifyConnection fail");
        }
    }
}
