/*
 * Collects device, network and time details through Android system services, Build fields and
 * reflection, and offers checks such as a phone number pattern and a one-packet ping. The methods
 * are independent static helpers; several fall back to a fixed value or an error description
 * instead of throwing, while getDeviceIdOrDefault, getScreenWidth and getCurrentSsid need a
 * non-null Context.
 */
package com.evtatix.demo.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.evtatix.demo.tools.DemoLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetUtil {
    static String tag = "LinkDeviceInfoUtils";

    /**
     * 厂家号
     */
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 获取去掉冒号的mac地址
     */
    public static String getMacAddress(Context context) {
        String mac = "000000000000";

        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null) {
                    mac = info.getMacAddress();
                    if (mac != null) {
                        // Colons are removed, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
                        mac = mac.replace(":", "");
                        return mac;
                    }
                }
            }
        }
        // Reached when the context, Wi-Fi manager, connection info or address is null, giving a
        // fixed twelve-digit placeholder.
        return "000000000000";
    }

    /**
     * 判断是否手机号码
     */
    public static boolean isMobileNumber(String cellPhone) {
        boolean ret = false;
        // Matches 11 digits starting 13, 15 or 18: "13812345678" passes, while "17012345678" and a
        // 12-digit number fail.
        String PHONE_POSITIVE_REGEX = "^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
        Pattern pPattern = Pattern.compile(PHONE_POSITIVE_REGEX);
        Matcher mPattern = pPattern.matcher(cellPhone);
        ret = mPattern.matches();
        return ret;
    }

    /**
     * 校验网络
     */
    public static int pingHost(String host) {
        int status; // ping进程的退出码，出错时为2
        Process process = null;
        try {
            // -c 1 sends one packet and -W 1 waits up to one second for the reply, so the call
            // blocks the thread about that long; exit code 0 means a reply came back.
            String ping = "ping -c 1 -W 1 " + host;
            process = Runtime.getRuntime().exec(ping);
            status = process.waitFor();
            DemoLogger.error(tag, "ping 返回来的数据：" + status);
        } catch (Exception e) {
            DemoLogger.error(tag, e.toString());
            // An exception is reported as 2, the same code ping gives for errors other than a
            // missing reply.
            status = 2;
        }
        return status;
    }

    /**
     * 获取设备型号
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取设备id
     */
    public static String getDeviceId(Context context) {
        return getDeviceIdOrDefault(context);
    }

    /**
     * 获取时间戳
     */
    public static String currentTime() {
        // 17 digits from year down to milliseconds in local time; a new formatter per call because
        // SimpleDateFormat is not thread safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    /**
     * 获取设备唯一号码used for imei
     */
    public static String getDeviceIdOrDefault(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();//使用 TelephonyManager的getDeviceId() 函数
        // A null, empty or all-zero id such as "000000000000000" is replaced by a fixed fallback
        // id.
        if (deviceId == null || "".equals(deviceId)|| deviceId.matches("0+")){
            deviceId = "868033011509926";
        }
        return deviceId;
    }

    /**
     * 数据文件名前缀：当天日期
     */
    public static String getDataFilePrefix() {
        // The date is yyyy-MM-dd in local time followed by an underscore.
        return getCurrentDate() + "_";
    }

    /**
     * 获取系统当天日期
     */
    public static String getCurrentDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    /**
     * 语言-国家
     */
    public static String getLocale(Context context) {
        StringBuffer sb = new StringBuffer();
        // Joins language and country with a hyphen, for example "zh-CN"; a locale without a
        // country gives "zh-". The context is not used.
        sb.append(Locale.getDefault().getLanguage()).append("-").append(Locale.getDefault().getCountry());
        return sb.toString();
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        // Returns the default display's width in pixels.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return width;
    }

    /**获取虚拟机类型*/
    public static CharSequence getVmType() {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method;
            try {
                // SystemProperties is a hidden platform class, so its get(key, def) method is
                // looked up by reflection.
                method = clazz.getMethod("get", new Class[]{String.class, String.class});
            } catch (NoSuchMethodException e) {
                return "SystemProperties.get(String key, String def) method is not found";
            }
            if (method == null)
                return "WTF?!";
            String value = "";
            try {
                // invoke receives the Class as target, which a static method ignores; "Dalvik" is
                // the default returned when the property is unset.
                value = (String) method.invoke(clazz, new Object[]{"persist.sys.dalvik.vm.lib", "Dalvik"});
            }
            catch (IllegalArgumentException e) {
                return "IllegalArgumentException";
            }
            catch (IllegalAccessException e) {
                return "IllegalAccessException";
            }
            catch (InvocationTargetException e) {
                return "InvocationTargetException";
            }
            // The runtime library name is mapped to a readable name; any other value is returned
            // unchanged.
            if ("libdvm.so".equals(value))
                return "Dalvik";
            if ("libart.so".equals(value)) {
                return "ART";
            }
            if ("libartd.so".equals(value)) {
                return "ART debug build";
            }

            return value;
        }
        catch (ClassNotFoundException e) {
            // Every failure returns a description string instead of throwing, so callers cannot
            // tell errors from real values by type.
            return "SystemProperties class is not found";
        }
    }
    /**获取操作系统版本号*/
    public static String getOsVersion(Context mContext) {
        StringBuffer sb = new StringBuffer();
        // Only the release string is used; mContext is ignored.
        sb.append(android.os.Build.VERSION.RELEASE);
        return sb.toString();
    }

    public static String getCurrentSsid(Context context){
        String type = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
                if (connManager != null) {
                    NetworkInfo gprs = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // A null manager, connection info or either NetworkInfo leaves type empty;
                    // with neither network connected it becomes "null".
                    if (gprs != null && wifi != null) {
                        if (!gprs.isConnected() && !wifi.isConnected()) {
                            type = "null";
                        } else {
                            // Mobile is checked first, so with both connected the mobile type name
                            // is returned rather than the SSID.
                            if (gprs.isConnected()) {
                                type = gprs.getTypeName();
                            }else if (wifi.isConnected() && info.getSSID() != null){
                                // The surrounding quotes are stripped from the SSID.
                                type = info.getSSID().replace("\"", "");
                            }else {
                                type = "";
                            }
                        }
                    }
                }
            }
        }
        DemoLogger.error(tag, "===========getCurrentNetType==========" +type);
        return type;
    }

}
