package com.evtatix.demo.sdk;

import android.content.Context;

import com.evtatix.demo.tools.DemoLogger;

/**
 * 事件上传任务
 */
class EventUploadTask implements Runnable {
    final WifiinSDK sdk;
    private final Context context;
    private final int userId;

    EventUploadTask(WifiinSDK sdk, Context context, int userId) {
        this.sdk = sdk;
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void run() {
        try {
            DemoLogger.verbose(sdk.tag, "Start upload event log");
            sdk.uploadEventLog(this.context, this.userId);
            // loading is cleared only on normal completion. If uploadEventLog throws, it stays set and
            // the exception is logged, not rethrown.
            sdk.loading = false;
        } catch (Exception e) {
            DemoLogger.info(sdk.tag, "uploadEvent 捕获到了异常情况");
        }
    }
}
