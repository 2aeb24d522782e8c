/*
 * Logs the start, then passes the member id given at construction to sdk.activateAndLogin. Nothing
 * else runs and no result is kept.
 */
package com.evtatix.demo.sdk;

import com.evtatix.demo.tools.DemoLogger;

/**
 * 会员绑定任务
 */
class MemberBindTask implements Runnable {
    final WifiinSDK sdk;
    private final String memberId;

    MemberBindTask(WifiinSDK sdk, String memberId) {
        this.sdk = sdk;
        this.memberId = memberId;
    }

    @Override
    public void run() {
        DemoLogger.info(sdk.tag, "===== memberBind start =====");
        // 激活设备并登录
        sdk.activateAndLogin(this.memberId);

    }
}
