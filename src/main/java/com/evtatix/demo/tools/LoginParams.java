/*
 * Builds the request maps for device login and keeps the login result in SharedPrefsHelper.
 * buildLoginParams starts from the map of buildBaseParams and adds language, login type and
 * partner user id. saveLoginInfo stores user data from a successful reply, and getUserId and
 * getToken read it back with defaults.
 */
package com.evtatix.demo.tools;

import android.content.Context;

import com.evtatix.demo.common.util.NetUtil;
import com.evtatix.demo.core.SharedPrefsHelper;
import com.evtatix.demo.core.WifiInConstants;
import com.evtatix.demo.entity.ServiceDate;
import com.evtatix.demo.jni.JNI;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录参数构建与缓存工具类
 */
public class LoginParams {

    /**
     * 构建基础登录参数
     */
    public static Map<String, Object> buildBaseParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", NetUtil.getDeviceId(context));
        params.put("imei", NetUtil.getDeviceIdOrDefault(context));
        params.put("mac", NetUtil.getMacAddress(context));
        params.put("os", 0);
        params.put("osVersion", NetUtil.getOsVersion(context));
        params.put("manufacture", NetUtil.getManufacturer());
        params.put("deviceType", NetUtil.getModel());
        params.put("clientVersion", "2.4.26");
        params.put("promoPlatformCode", WifiInConstants.APP_ID);
        // One timestamp string is read and used for both time and the verify code, so the two
        // fields match.
        String timestamp = NetUtil.currentTime();
        params.put("time", timestamp);
        params.put("verify", JNI.getInstance().getVerifyCode(NetUtil.getDeviceId(context), timestamp));
        params.put("signature", JNI.getInstance().getKeyHash(context));
        params.put("certification", JNI.getInstance().getCertification(context));
        params.put("sdkPartnerKey", SharedPrefsHelper.getString(context, "sdkpartnerkey"));
        params.put("packagename", context.getPackageName());
        return params;
    }

    /**
     * 构建登录参数
     */
    public static Map<String, Object> buildLoginParams(Context context) {
        // Each call gets a fresh HashMap, so adding keys here does not touch any other map.
        Map<String, Object> params = buildBaseParams(context);
        params.put("lang", NetUtil.getLocale(context));
        params.put("loginType", -1);
        params.put("sdkPartnerUserId", SharedPrefsHelper.getString(context, "sdkpartneruserid"));
        return params;
    }

    /**
     * 保存登录信息到SharedPreferences
     *
     * @param isActivation true时同时保存token
     */
    public static void saveLoginInfo(Context context, ServiceDate serviceDate, boolean isActivation) {
        // A null context or reply returns without writing anything.
        if (context == null || serviceDate == null) return;
        // Any status other than 1 leaves the earlier cached login type, user id and token in
        // place.
        if (serviceDate.getStatus() == 1) {
            SharedPrefsHelper.putInt(context, "KEY_LOGINTYPE", serviceDate.getFields().getLoginType());
            SharedPrefsHelper.putInt(context, "KEY_USERID", serviceDate.getFields().getUserId());
            // Without activation only login type and user id change, and the stored token is kept.
            if (isActivation) {
                SharedPrefsHelper.putString(context, "STRING_TOKEN", serviceDate.getFields().getToken());
            }
        }
    }

    /**
     * 获取缓存的userId
     */
    public static int getUserId(Context context) {
        if (context != null) {
            // Yields 0 when no user id has been stored, the same as for a null context.
            return SharedPrefsHelper.getInt(context, "KEY_USERID", 0);
        }
        return 0;
    }

    /**
     * 获取缓存的token
     */
    public static String getToken(Context context) {
        if (context != null) {
            // A null context yields an empty string. Otherwise whatever getString returns for the
            // key is passed through.
            return SharedPrefsHelper.getString(context, "STRING_TOKEN");
        }
        return "";
    }

}
