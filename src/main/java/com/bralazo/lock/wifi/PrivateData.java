package com.bralazo.lock.wifi;

import android.content.Context;
import java.security.MessageDigest;

/**
 * The app's private values: the AES key and IV of stored WiFi passwords, the WiFi request token,
 * and the offer wall's address, meta-data names and tokens. Placeholders, like the app's other salts.
 */
public final class PrivateData {
    private static final PrivateData INSTANCE = new PrivateData();

    public static PrivateData getInstance() {
        return INSTANCE;
    }

    public byte[] getKeyValue() {
        return "YOUR_AES_KEY_16B".getBytes();
    }

    public byte[] getIv() {
        return "YOUR_AES_IV_16BY".getBytes();
    }

    /** wifi_token: md5 of the time stamp, the device id and the token salt. */
    public String getToken(Context context, String timeStamp, String deviceId) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((timeStamp + deviceId + "YOUR_TOKEN_SALT").getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** meta-data names of the offer wall's app id */
    public String getDLW() {
        return "DLW_APPID";
    }

    public String getDL() {
        return "DL_APPID";
    }

    public String getSignToken() {
        return "YOUR_SIGN_TOKEN";
    }

    public String getEncodePreString() {
        return "YOUR_ENCODE_PRE";
    }

    public String getWallUrl(int index) {
        return "http://api.wall.example/";
    }
}
