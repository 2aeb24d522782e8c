/*
 * Decides whether the current connection is acceptable: mobile data always is, no connection is
 * not, and Wi-Fi is unless its SSID appears in Constant.ssids.
 */
package com.evtatix.demo.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.evtatix.demo.sdk.Constant;

public class HotspotValidator {

    /**
     * 校验wifi或者mobile的ssid是否可用
     */
    public static boolean isNetworkAllowed(Context context) {
        // "null" marks no usable connection; it also stays when the active network is neither
        // Wi-Fi nor mobile, which makes the result false.
        String ssid = "null";
        if (context != null) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                NetworkInfo info = connManager.getActiveNetworkInfo();
                if (info != null) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        //Wi-Fi
                        WifiManager wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
                        // The SSID comes back quoted when it is a readable name; the quotes are
                        // stripped so it can match the plain names in the list.
                        ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        //2G/3G/4G
                        ssid = "mobile";
                    }
                }
            }
        }

        return ssid.equals("mobile") ? true : (ssid.equals("null") ? false : !isInSsidList(ssid));
    }

    /**
     * 是否在热点名称列表中
     */
    public static boolean isInSsidList(String ssid) {
        boolean inCapturedHotspotList = false;

        if (ssid != null) {

            String[] ssidTemp = Constant.ssids;

            for (String temp : ssidTemp) {
                // Matching ignores case, so "Office" matches "OFFICE"; a null ssid or an empty
                // list gives false.
                if (temp.toUpperCase().equalsIgnoreCase(ssid.toUpperCase())) {
                    inCapturedHotspotList = true;
                    break;
                }
            }
        }
        return inCapturedHotspotList;
    }
}
