/*
 * Builds a short text describing the device's current network. With no active network, or on
 * Wi-Fi, the result is just the type name. That name is "" when ACCESS_NETWORK_STATE is not
 * granted. Otherwise the result is the type name, extra info, subtype name and subtype number
 * joined by commas, then URL-encoded.
 */
package com.selrelin;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.URLEncoder;

/**
 * Networking helpers.
 */
final class NetworkUtils {

    public static String getNetworkDescriptor(Context context) {
        String result = "";

        ConnectivityManager conMan =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = conMan.getActiveNetworkInfo();
        if (net == null) {
            result = getActiveNetworkTypeName(context);
        } else if (net.getType() == ConnectivityManager.TYPE_WIFI) {
            result = getActiveNetworkTypeName(context);
        } else {
            // Example: an LTE mobile link gives "MOBILE,<extra>,LTE,13" before encoding, and each
            // comma becomes %2C; the one-argument encode uses the platform default charset.
            result = URLEncoder.encode(getActiveNetworkTypeName(context) + "," + net
                    .getExtraInfo() + "," + net.getSubtypeName() + "," + net.getSubtype());
        }
        return result;
    }

    /**
     * Returns the active network's type name, such as "WIFI" or "MOBILE", or "" when the
     * permission is missing, the service is unavailable or nothing is connected.
     */
    private static String getActiveNetworkTypeName(Context context) {
        String result = "";// 网络类型
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return result;
        }
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan == null) {
            return result;
        }

        NetworkInfo net = conMan.getActiveNetworkInfo();
        if (net == null) {
            return result;
        }
        result = net.getTypeName();
        return result;
    }
}
