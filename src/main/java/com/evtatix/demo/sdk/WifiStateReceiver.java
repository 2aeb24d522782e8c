package com.evtatix.demo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evtatix.demo.core.WifiInConstants;
import com.evtatix.demo.tools.DemoLogger;

/**
 * WiFi状态接收器
 */
class WifiStateReceiver extends BroadcastReceiver {
    final WifiinSDK sdk;

    WifiStateReceiver(WifiinSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        //判断当前状态，是否是wifi连接发生的改变
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifiManager.getConnectionInfo();
                // A missing extra, a null controller or a null apSsid throws here. The catch below
                // only prints it.
                NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                //已连接且SSID匹配时标记热点加入成功
                if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                    // getSSID() returns the name wrapped in double quotes. They are stripped
                    // before the case-insensitive compare with apSsid.
                    String connectSSID = info.getSSID().replace("\"", "");
                    if (sdk.controller.apSsid.equalsIgnoreCase(connectSSID)) {
                        DemoLogger.info(sdk.tag, "收到系统广播，热点加入成功");
                        //系统通知，热点已加入成功
                        sdk.controller.apConnected = true;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (WifiInConstants.DB_PREFIX_FORMAT.equals(action)) {
            //通知认证进度
            if (sdk.mIWifiinWifiCallback != null) {
                // Any broadcast whose action equals DB_PREFIX_FORMAT reports progress code 1003,
                // but only if a callback is set.
                sdk.mIWifiinWifiCallback.onConnectProgress(1003, "正在向运营商发起认证请求");
            }

        }

    }
}
