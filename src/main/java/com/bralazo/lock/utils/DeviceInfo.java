/*
 * Collects device, network, location and app details and joins them into the query string sent
 * with API requests. buildRequestParams is the entry point. It calls private helpers for the IMSI,
 * cell, network and Wi-Fi data, each of which checks its permission or falls back to an empty or
 * fixed value, and appends their results in a fixed key order. The other public methods are
 * separate helpers for version lookup, flat JSON and query-string conversion, package checks,
 * channel lookup and a reward notification.
 */
package com.bralazo.lock.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.ShareSession;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 手机当前环境信息工具类.<br/>
 * 	用来获取手机通过API请求的附带信息，比如网络状况，手机型号等
 */
public final class DeviceInfo {
    
    /**
     * 生成请求 query_string 附带信息.
     * 出错时返回已拼接好的部分.
     * @param context 程序上下文
     * @return 请求附带信息
     */
    public static String buildRequestParams(Context context) {
        // getDeviceId catches its own exceptions, so this call outside the try cannot throw from
        // the telephony lookup.
        String deviceId = DeviceInfo.getDeviceId(context);

        // Both stay 0.0 when GPS is off or there is no cached fix, and that value is what gets
        // sent.
        double latitude = 0.0;
        double longitude = 0.0;

        StringBuilder sb = new StringBuilder();
        // Any exception goes to the empty catch, and the method returns whatever was appended so
        // far. All appends come after the location and display reads, so a failure in those reads
        // returns an empty string.
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                
                // With enabledOnly set to true, getBestProvider may choose a provider other than
                // GPS. Only the last known fix is read; no new location request is made.
                String provider = locationManager.getBestProvider(criteria, true);
                Location location = locationManager.getLastKnownLocation(provider);
                
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            Configuration configuration = context.getResources().getConfiguration();

            String screenDensity = dm.densityDpi + "";
            // Keeps only the size bits of screenLayout, for example 2 for a normal screen and 3
            // for a large one.
            String screenLayoutSize = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) +"";
            String screenWidth = dm.widthPixels+""; // 屏幕宽度
            String screenHeight = dm.heightPixels +"";// 屏幕高度

            sb.append("device_id=").append(deviceId).append("&");
            sb.append("imsi=" + getImsi(context)).append("&");
            sb.append("app_version=").append(getAppVersion(context, 1)).append("&");
            sb.append("channel=" + getChannel(context)).append("&");
            // The model and OS release are encoded with the platform default charset through the
            // one-argument encode, while the SSID below is encoded as UTF-8 explicitly.
            sb.append("device_name=").append(URLEncoder.encode(android.os.Build.MODEL)).append("&");
            sb.append("app_package_name=").append(context.getPackageName()).append("&");
            sb.append("latitude=").append(latitude).append("&");
            // No '&' follows longitude because getCellInfo's result always begins with "&mcc=".
            sb.append("longitude=").append(longitude);
            sb.append(DeviceInfo.getCellInfo(context)).append("&");
            sb.append("os_version=").append(URLEncoder.encode(android.os.Build.VERSION.RELEASE)).append("&");
            sb.append("os_type=").append("android").append("&");
            // getNetworkInfo returns either a bare type name or a string that is already encoded,
            // so it is appended as it is.
            sb.append("net=" + getNetworkInfo(context));
            sb.append("&bssid=" + getBssid(context));
            sb.append("&ssid=" + URLEncoder.encode(getSsid(context),"utf-8")).append("&");
            sb.append("appvc=").append(getAppVersion(context, 2)).append("&");
            sb.append("screen_density=").append(screenDensity).append("&");
            sb.append("screen_layout_size=").append(screenLayoutSize);
            sb.append("&");
            sb.append("screen_width=").append(screenWidth);
            sb.append("&");
            sb.append("screen_height=").append(screenHeight);
            // re_time is the current epoch time in milliseconds, so two otherwise identical calls
            // produce different strings.
            sb.append("&re_time=").append(System.currentTimeMillis()).append("&");
            sb.append("country_code=").append(Locale.getDefault().getCountry()).append("&");  
            sb.append("language=").append(Locale.getDefault().getLanguage());      
        } catch (Exception e) {
        }
        return sb.toString();
    }

    private static String getSsid(Context context) {
    	String ssid = "";
    	
    	WifiInfo connectionInfo = ((WifiManager) context
					.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();

			if (connectionInfo != null) {
				ssid = connectionInfo.getSSID();
			}
			

			// getSSID wraps a UTF-8 SSID in double quotes, so a returned "\"Home\"" becomes Home.
			// Every quote character is removed, not just the outer pair.
			ssid = ssid.replace("\"", "");
			
			return ssid;
	}

	private static String getBssid(Context context) {
			String bssid = "";
			
			WifiInfo connectionInfo = ((WifiManager) context
					.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();

			// The BSSID is appended exactly as WifiInfo returns it, with no URL encoding.
			if (connectionInfo != null) {
				bssid = connectionInfo.getBSSID();
			}

			return bssid;
	}

    /**
     * 获取应用版本信息.
     * @param context 程序上下文
     * @param type 1:versionName 2:versionCode
     * @return 版本信息，其他类型返回空串
     */
    public static String getAppVersion(Context context, int type) {
        // An unknown type value and a failed lookup both leave the empty string.
        String appVersion = "";
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            switch (type) {
                case 1:
                    appVersion = packageInfo.versionName;
                    break;
                case 2:
                    appVersion = packageInfo.versionCode + "";
                    break;
            }
        } catch (Exception e) {
        }
        return appVersion;
    }

    /**
     * 格式化json字符串
     * @param map 待转换Map
     * @return json格式字符串
     */
    public static String toJsonString(Map<String, String> map) {
        // Builds a flat object in which every value is written as a quoted string. Keys and values
        // are written as they are, with no escaping, and a null value becomes the text null.
        if (!map.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append('{');
            String key;
            Object value;
            for (Iterator<String> i = map.keySet().iterator(); i.hasNext();) {
                key = i.next();
                value = map.get(key);
                sb.append('"');
                sb.append(key);
                sb.append('"');
                sb.append(':');
                sb.append('"');
                sb.append(value);
                sb.append('"');
                sb.append(',');
            }
            // The trailing comma after the last pair is replaced by the closing brace. For
            // example, a map a=1, b=2 gives {"a":"1","b":"2"}, in the map's iteration order.
            sb.setCharAt(sb.length() - 1, '}');
            return sb.toString();
        }
        return "{}";
    }
    
    /**
     * 解析QueryString到map中
     * @param queryString 待解析queryString
     * @return 解析后的Map对象
     */
    public static HashMap<String, String> parseQueryString(String queryString) {
        // Splits on '&', then on '='. For example, "a=1&b&c=2=3" gives a→1, b→"" and c→2, because
        // anything after a second '=' is dropped. A repeated key keeps its last value, and an
        // empty string maps "" to "".
        String[] querys = queryString.split("&");
        String[] kv = null;
        HashMap<String, String> map = new HashMap<String, String>();
        for (String query : querys) {
            kv = query.split("=");
            if (kv.length == 1) {
                map.put(kv[0], "");
            } else {
                map.put(kv[0], kv[1]);
            }
        }
        return map;
    }
    /**
     * 显示红包奖励通知，金额为"0"或空时不显示.
     * @param context 程序上下文
     * @param amount 金额或提示文字
     * @param status 为1时显示收到红包的提示
     */
    public static void showRedPacketNotification(Context context, String amount, int status) {
    	// Returns without notifying when the amount is "0" or empty; a null amount throws at
    	// equals.
    	if( amount.equals("0") || amount.equals("")) {
    		return ;
    	}
    	String tipString = amount;
    	// The network-error text is shown unchanged whatever the status. Any other amount is shown
    	// as given unless status is 1, in which case it is placed inside the received-reward
    	// sentence.
    	if( amount.equals("网络异常") ) {
    		tipString = "网络异常";
    	} else {
    		if( status == 1 ) {
    			tipString = "您收到了"+ amount +"元的红包奖励";
    		}
    	}
    	// The same text is used as ticker and content, and tapping the notification opens
    	// MainActivity.
    	NotificationHelper.showNotification(context, tipString, "红包WiFi", tipString , MainActivity.class);
    }
    /**
     * 判断包名对应的程序是否未安装
     * @param strPackageName 包名
     * @return true 表示未安装
     */
    public static boolean isPackageMissing(Context context,String strPackageName)
    {
    	boolean missing = true;
         
         // GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their data. The
         // loop stops at the first exact name match.
         List<PackageInfo> pak = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
          
         for(PackageInfo pi:pak)
         {
                  if(pi.packageName.equals(strPackageName))
                  {
                           missing = false;
                           break;
                  }
 
         }
         
         return missing;
    }
    /**
     * 获取渠道，若为空则先加载渠道
     * @param context
     * @return 渠道
     */
    public static String getChannel(Context context) {
			// The channel tag is cached in the ShareSession singleton, and AppHelper is asked to
			// load it only while it is empty. The tag is read from the session again after
			// loading.
			if (TextUtils.isEmpty(ShareSession.getInstance().getTag())) {
				AppHelper.loadChannelFromApk(context);
			}
	
			return ShareSession.getInstance().getTag();
    }

    /**
     * 获取设备唯一标识符.
     * @param context 应用程序上下文
     * @return 设备唯一标识符
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        boolean fakeDeviceId = false;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
            // Null, empty, fifteen zeros or "0" are treated as no ID. In that case, and when the
            // lookup throws (for example without phone permission), the fixed value
            // "emulator0000000" is returned.
            if (deviceId == null || deviceId.length() == 0 || deviceId.equals("000000000000000") || deviceId.equals("0")) {
                fakeDeviceId = true;
            } else {
                // Real IDs are lower-cased, which matters for IDs that contain hex letters.
                deviceId = deviceId.toLowerCase();
            }
            if (fakeDeviceId)
                deviceId = "emulator0000000";// 模拟器
        } catch (Exception e) {
            deviceId = "emulator0000000";// 模拟器
        }
        return deviceId;
    }
    /**
     * 获取用户的imsi.
     * 由于imsi属于隐私信息,当程序没有READ_PHONE_STATE权限时,直接返回null
     * @param context
     * @return imsi
     */
    private static String getImsi(Context context) {
			// Three outcomes: null without READ_PHONE_STATE, "" when permission is granted but no
			// subscriber ID is available, and otherwise the ID. In buildRequestParams a null is
			// concatenated as the text "null".
			if(context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)
			{
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String imsi = null;
				if (tm != null)
				{
					imsi = tm.getSubscriberId();
				}
				return imsi == null ? "" : imsi;
			}
			return null;
    }
    
    /**
     * 获取基站信息.
     * 由于基站信息属于隐私信息,当程序没有READ_PHONE_STATE权限时,直接返回空值
     * @param context 应用程序上下文
     * @return 基站通讯信息
     */
    private static String getCellInfo(Context context) {
        // Without permission the four keys are still sent with empty values, so the parameter
        // layout is the same in every case.
        if(context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
           return "&mcc=&mnc=&lac=&cid=";
        }
    	
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
	            String numric = tm.getNetworkOperator();
	            // The operator string is the three-digit MCC followed by the MNC. "31026" gives
	            // mcc 310 and mnc 26, and parseInt drops any leading zero of the MNC, so "00"
	            // becomes 0.
	            int mcc = Integer.parseInt(numric.substring(0, 3));
	            int mnc = Integer.parseInt(numric.substring(3));
	            // The cast holds only for GSM-type locations. A different location type, a null
	            // location or an operator string that is too short throws and falls through to the
	            // empty-value result.
	            GsmCellLocation cellLocation = (GsmCellLocation) tm.getCellLocation();
	            int lac = cellLocation.getLac();
	            int cid = cellLocation.getCid();
	
	            StringBuilder sb = new StringBuilder();
	            sb.append("&mcc=").append(mcc);
	            sb.append("&mnc=").append(mnc);
	            sb.append("&lac=").append(lac);
	            sb.append("&cid=").append(cid);
	
	            return sb.toString();
            } catch(Exception e){
            	
            }
        }
        return "&mcc=&mnc=&lac=&cid=";

    }

    /** 
    * 获取当前网络（WLAN、3G/2G）信息 
    * @param context Context 
    * @return 网络信息，非WIFI网络时附带详细信息并编码 
    */ 
    private static String getNetworkInfo(Context context) {
        String strNetworkType = getNetworkTypeName(context);
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // With no active network, or on Wi-Fi, only the type name is returned. That name is ""
        // without ACCESS_NETWORK_STATE.
        if (info == null) {
            return strNetworkType;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return strNetworkType;
        } else {
            // On other networks, the type name, extra info, subtype name and subtype number are
            // joined with commas and encoded as a single value. For example,
            // "MOBILE,internet,LTE,13" is built before encoding.
            StringBuffer id = new StringBuffer();
            id.append(getNetworkTypeName(context)).append(",");
            id.append(info.getExtraInfo()).append(",");
            id.append(info.getSubtypeName()).append(",");
            id.append(info.getSubtype());
            return URLEncoder.encode(id.toString());
        }
    }

    /**
     * 检测当的网络类型（WIFI、2G、3G）状态.
     * 由于获取联网情况属于隐私信息,当程序没有ACCESS_NETWORK_STATE权限时,直接返回空值
     * @param context Context
     * @return 网络类型名称
     */
    private static String getNetworkTypeName(Context context) {
        // Returns "" when the permission is missing, instead of calling getActiveNetworkInfo,
        // which requires it.
        if(context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED) {
           return "";
        }
        
        String strNetworkType = "";
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return strNetworkType;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                // getTypeName returns names such as "WIFI" or "MOBILE".
                strNetworkType = info.getTypeName();
            }
            return strNetworkType;
        }
    }
    
}
