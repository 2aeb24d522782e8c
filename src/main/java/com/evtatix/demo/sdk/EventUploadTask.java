package com.evtatix.demo.sdk;

import android.content.Context;

import com.evtatix.demo.tools.DemoLogger;

/**
 * 事件上传任务
 */
class EventUploadTask implements Runnable {
    final WifiinSDK sdk;
    private final Context context;
    private final int mode;

    EventUploadTask(WifiinSDK sdk, Context context, int mode) {
        this.sdk = sdk;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            DemoLogger.verbose(sdk.tag, "Start upload event log");
            sdk.extracted(this.context, this.mode);
            // loading is cleared only on normal completion. If extracted throws, it stays set and
            // the exception is logged, not rethrown.
            sdk.loading = false;
        } catch (Exception e) {
            DemoLogger.info(sdk.tag, "uploadEvent 捕获到了异常情况");
        }
    }
}
