/*
 * Shared SDK constants: numeric codes and action numbers, string keys for logout, account, portal
 * and location data, charset names, fixed User-Agent strings, and database naming patterns. Most
 * fields are static final. SDK_BUILD_NUMBER, DB_PREFIX_FORMAT and DB_PATH_FORMAT are public and
 * not final, so any code can reassign them at run time, and readers see the last value set.
 */
package com.evtatix.demo.core;

public class WifiInConstants {
    public static final int CODE_21 = 21;
    public static final int CODE_24 = 24;
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    
    public static final int CODE_44 = 44;
    public static final int CODE_45 = 45;
    public static final int CODE_46 = 46;
    
    /**
     * Action numbers 1, 2, 3, 4, 6 and 7. ACTION_ONE below also holds 1, so a comparison against
     * it or ACTION_1 matches the same int.
     */
    public static final int ACTION_1 = 1;
    public static final int ACTION_2 = 2;
    public static final int ACTION_3 = 3;
    public static final int ACTION_4 = 4;
    public static final int ACTION_6 = 6;
    public static final int ACTION_7 = 7;
    /**
     * These values mix upper-case and lower-case prefixes, and a lookup must match the exact text;
     * use the constant rather than retyping the string.
     */
    public static final String CMCC_LOGOFF_URL_KEY = "CMCC_KEY_logoffUrl";
    public static final String CMCC_LOGOUT_REQ_KEY = "CMCC_KEY_logoutReq";
    public static final String CMCC_COOKIE_KEY = "CMCC_KEY_cookie";
    public static final String CMCC_LOGOUT_USER_AGENT = "cmcc_logout_userAgent";
    public static final String UNICOM_LOGOUT_USER_AGENT = "unicom_logout_userAgent";
    public static final String CLIENT_ACCOUNTS_VERSION = "clientAccountsVersion";
    public static final String UNICOM_LOGOFF_URL_KEY = "UNICOM_KEY_logoffUrl";
    public static final String UNICOM_LOGOUT_PARAMS = "UNICOM_LOGOUT_PARAMS";
    public static final String NET_LOGOFF_URL_KEY = "NET_KEY_logoffUrl";
    
    public static final String CHARSET_GB2312 = "GB2312";
    /**
     * The values drop the inner underscore of the names ("KEY_USERID", "KEY_STOPTIME"), so any
     * hand-typed key must copy the value, not the constant's name.
     */
    public static final String KEY_USER_ID = "KEY_USERID";
    public static final String KEY_LOGIN_TYPE = "KEY_LOGINTYPE";
    public static final String KEY_STOP_TIME = "KEY_STOPTIME";
    
    /************************* 系统参数有关-Constants****************************/
	
	public static final String CHARSET_UTF8 = "UTF-8";
	//是否打开手动扫描wifi
	public final static String OPEN_WIFI_SCAN = "open_wifi_scan";
	//当前SDK版本号
	public static final String SDK_VERSION = "2.4.26";
	//推广平台编号(promoPlatformCode)
	public static final String APP_ID = "sdk";
	//取token
	public final static String STRING_TOKEN = "STRING_TOKEN";
	//剩余时间
	public final static String GET_REMAINDER_TIME = "get_remainder_time";
	//自动认证失败的账号
	public static final String FAILED_AP_ACCOUNT = "failedApAccount";
	//自动认证成功的账号
	public static final String SUCCESS_AP_ACCOUNT = "successApAccount";
	//Ap信息
	public static final String AP_INFO = "Apinfo";
	//百度地图返回的详细地址
	public static final String BD_LOCATION_ADDRESS_KEY = "bd_location_address";
	/************************* 系统参数有关-Constants****************************/
	
	/************************* UTF8文件编码参数-Constants****************************/
	public static final String ENCODING_UTF8 = "UTF-8";
	
	public static final String AP_ID_KEY = "apID";
	public static final String AP_MAC_ADDR_KEY = "apMacAddr";
	
	/**SDK对应合作商key*/
	public static final String SDK_PARTNER_KEY = "sdkpartnerkey";
	
	/**SDK对应合作商userID*/
	public static final String SDK_PARTNER_USER_ID = "sdkpartneruserid";
	
	
	/************************* UTF8文件编码参数-Constants****************************/
	
	/*************************abnormalPortal 更新记录key****************************/
	public static final String RESPONSE_INFO_KEY = "response_info";
	/**
	 * The abnormal-portal update time and its MD5 value are kept under two separate keys.
	 */
	public static final String KEY_UPDATE_LAST_TIME = "KEY_UPDATE_LAST_TIME";
	public static final String ABNORMAL_PORTAL_UPDATE_TIME = "abnormalPortalUpdateTime";
	public static final String ABNORMAL_PORTAL_MD5 = "abnormalPortalMD5";
	/*************************abnormalPortal 更新记录key****************************/

	/************************* 读取房间账号有关-Constants****************************/
	public static final String AUTH_ACCOUNT_TYPE = "AuthAccountType";
	public static final String AUTH_ACCOUNT = "AuthAccount";
    public static final int ACTION_0 = 0;
    public static final int ACTION_ONE = 1;
	public static final String SERVER_ACCOUNT_KEY = "ServerAccount";
	/************************* 读取房间账号有关-Constants****************************/
	
	public static final String G3WLAN_SSID = "G3WLAN";

	/**
	 * Three fixed strings in HTTP User-Agent form: a desktop browser, an Android mobile browser
	 * and a short client identifier.
	 */
	public static final String USER_AGENT_MAC_SAFARI =
		"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_7_4) AppleWebKit/534.56.5 (KHTML, like Gecko) Version/5.1.6 Safari/534.56.5";
	public static final String USER_AGENT_ANDROID =
		"Mozilla/5.0 (Linux; U; Android 4.1.1; ja-jp; T-01D Build/F0001) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
    public static final String USER_AGENT_UNICOM = "Chinaunicom /1.0 (Wlan Client;iOS4.1)";

    public static final String CHINA_NET_AUTH_CLASS = "chinaNetAuthClass";
    
    /**
     * Computed in int arithmetic as 100,000,000 + 9,999 = 100,009,999, well under
     * Integer.MAX_VALUE (2,147,483,647).
     */
    public static int SDK_BUILD_NUMBER = 10000 * 10000 + 9999;

    /**
     * A String.format pattern with one %s slot before the fixed suffix:
     * String.format(DB_PREFIX_FORMAT, "abc_") gives "abc_wifiin".
     */
    public static String DB_PREFIX_FORMAT = "%swifiin";
    /**
     * The app's database file, e.g. "/data/data/com.example/databases/wifiin.db"; WifiinSDK.init
     * sets it from Context.getDatabasePath.
     */
    public static String DB_PATH_FORMAT = "/data/data/%s/databases/wifiin.db";
}
