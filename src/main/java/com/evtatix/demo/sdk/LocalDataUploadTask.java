package com.evtatix.demo.sdk;

import android.content.Context;

import com.evtatix.demo.tools.DemoLogger;

/**
 * 本地数据上传任务
 */
class LocalDataUploadTask implements Runnable {
    final WifiinSDK sdk;
    private final Context context;

    LocalDataUploadTask(WifiinSDK sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            sdk.updateLocalAccounts(context);
            // uploading is cleared only when updateLocalAccounts returns normally. An exception leaves it
            // set.
            sdk.uploading = false;
        } catch (Exception e) {
            DemoLogger.info(sdk.tag, "upLocalDate 捕获到了异常");
        }
    }
}
