/*
 * Turns the bind-result messages that WifiinSDK posts into calls on its member-bind callback: what
 * 1 reports success, what 0 reports failure code 2004, and any other value is ignored. If no
 * callback is set, the result is dropped.
 */
package com.evtatix.demo.sdk;

import android.os.Handler;
import android.os.Message;

class MemberBindHandler extends Handler {
    final WifiinSDK sdk;

    MemberBindHandler(WifiinSDK wifiinSdk) {
        this.sdk = wifiinSdk;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            if (sdk.mIWifiinMemberBindCallback != null) {
                sdk.mIWifiinMemberBindCallback.onFail(2004, "绑定失败");
            }
            break;
        case 1:
            if (sdk.mIWifiinMemberBindCallback != null) {
                sdk.mIWifiinMemberBindCallback.onSuccess();
            }
            break;
        }
        super.handleMessage(msg);
    }
}
