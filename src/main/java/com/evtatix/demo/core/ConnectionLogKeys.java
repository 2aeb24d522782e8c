/*
 * String keys for connection-step records, mostly in parallel Server and Local families that name
 * the same steps: getting an IP, fetching and parsing the portal, requesting authorization,
 * matching the target network, connecting and logging out. Most values are the constant's words
 * joined in mixed case, so SERVER_GET_IP holds "ServerGetIp". The two AP account keys are the
 * exception and start in lower case. Every field is a static final String set from a literal, so
 * it is a compile-time constant that the compiler copies into each class using it. Editing a value
 * here reaches callers only after they are recompiled.
 */
package com.evtatix.demo.core;

public final class ConnectionLogKeys {
	/**
	 * Each Server step from here to SERVER_ACCOUNT_LOG_OUT has a Local counterpart with the same
	 * suffix further down. SERVER_GET_IP also pairs with SERVER_GET_IP_START_TIME and
	 * SERVER_GET_IP_END_TIME near the end of the class.
	 */
	public static final String SERVER_GET_IP = "ServerGetIp";
	public static final String SERVER_GET_PORTAL_TIME = "ServerGetPortalTime";
	public static final String SERVER_GET_PORTAL = "ServerGetPortal";
	public static final String SERVER_GET_PORTAL_URL = "ServerGetPortalUrl";
	public static final String SERVER_PARSE_PORTAL = "ServerParsePortal";
	public static final String SERVER_GET_ACCOUNT_COUNT = "ServerGetAccountCount";
	public static final String SERVER_REQUEST_AUTHORIZE = "ServerRequestAuthorize";
	public static final String SERVER_PING_BAIDU = "ServerPingBaidu";
	public static final String SERVER_CONNECT_PARSE_RESULT = "ServerConnectParseResult";
	public static final String SERVER_MATCH_TARGET_NETWORK = "ServerMatchTargetNetwork";
	public static final String SERVER_CONNECT = "ServerConnect";
	public static final String SERVER_ACCOUNT_CONNECT_END_TIME = "ServerAccountConnectEndTime";
	public static final String SERVER_USER_AGENT = "ServerUserAgent";
	public static final String SERVER_ACCOUNT_LOG_OUT_PING_BAIDU = "ServerAccountLogOutPingBaidu";
	public static final String SERVER_ACCOUNT_LOG_OUT_MATCH_SSID = "ServerAccountLogOutMatchSSID";
	public static final String SERVER_ACCOUNT_LOG_OUT = "ServerAccountLogOut";
	/**
	 * LOGOUT_PORTAL_ and LOGIN_ABNORMAL_PORTAL_ repeat this group's AP MAC, latitude, longitude,
	 * address and page keys, but only the login group has a next-URL key.
	 */
	public static final String LOGIN_PORTAL_AP_MAC = "LoginPortalApMac";
	public static final String LOGIN_PORTAL_LATITUDE = "LoginPortalLatitude";
	public static final String LOGIN_PORTAL_LONGITUDE = "LoginPortalLongitude";
	public static final String LOGIN_PORTAL_ADDRESS = "LoginPortalAddress";
	/**
	 * Holds the same text as PortalPages.LOGIN_PORTAL_PAGE, so the two compare equal as keys;
	 * changing one alone makes them differ.
	 */
	public static final String LOGIN_PORTAL_PAGE = "LoginPortalPage";
	public static final String LOGIN_PORTAL_NEXT_URL = "LoginPortalNextUrl";
	public static final String LOGOUT_PORTAL_AP_MAC = "LogoutPortalApMac";
	public static final String LOGOUT_PORTAL_LATITUDE = "LogoutPortalLatitude";
	public static final String LOGOUT_PORTAL_LONGITUDE = "LogoutPortalLongitude";
	public static final String LOGOUT_PORTAL_ADDRESS = "LogoutPortalAddress";
	/**
	 * Pairs by name with LOCAL_GET_IP_END_TIME and LOCAL_GET_IP below; its position among the
	 * logout keys has no effect on its value.
	 */
	public static final String LOCAL_GET_IP_START_TIME = "LocalGetIpStartTime";
	public static final String LOGOUT_PORTAL_PAGE = "LogoutPortalPage";

	public static final String LOGIN_ABNORMAL_PORTAL_AP_MAC = "LoginAbnormalPortalApMac";
	public static final String LOGIN_ABNORMAL_PORTAL_LATITUDE = "LoginAbnormalPortalLatitude";
	public static final String LOGIN_ABNORMAL_PORTAL_LONGITUDE = "LoginAbnormalPortalLongitude";
	public static final String LOGIN_ABNORMAL_PORTAL_ADDRESS = "LoginAbnormalPortalAddress";
	public static final String LOGIN_ABNORMAL_PORTAL_PAGE = "LoginAbnormalPortalPage";
	
	/**
	 * Equals PortalPages.UPDATE_LOCAL_ACCOUNT. LOCAL_ACCOUNT_LOG_OUT and SERVER_ACCOUNT_LOG_OUT
	 * also match their PortalPages namesakes character for character.
	 */
	public static final String UPDATE_LOCAL_ACCOUNT = "UpdateLocalAccount";
	public static final String UPDATE_LOCAL_ACCOUNT_TIME = "UpdateLocalAccountTime";
	
	public static final String PING_RESULT = "PingResult";
	
	/**
	 * WifiInConstants declares these same two strings again, so either class's constant yields an
	 * equal key; a case-sensitive comparison must keep the lower-case first letter.
	 */
	public static final String FAILED_AP_ACCOUNT = "failedApAccount";
	public static final String SUCCESS_AP_ACCOUNT = "successApAccount";
	
	public static final String CHECK_NETWORK_VALIDITY = "CheckNetworkValidity";
	public static final String PING_RESULT_VALIDITY = "PingResultValidity";
	
	public static final String AUTO_RECONNECT_IS_LOCAL = "AutoReconnectIsLocal";
	public static final String AUTO_RECONNECT_RESULT = "AutoReconnectResult";
	
	public static final String SECONDS = "Seconds";
	public static final String AP_NAME = "ApName";
	
	public static final String PROVINCE = "Province";
	public static final String CITY = "City"; //城市
	
	public static final String LOCAL_GET_IP_END_TIME = "LocalGetIpEndTime"; //获取IP结束时间
	public static final String LOCAL_GET_IP = "LocalGetIp"; //本地获取IP
	public static final String LOCAL_GET_ACCOUNT_START_TIME = "LocalGetAccountStartTime"; //获取本地账号开始时间
	public static final String LOCAL_GET_ACCOUNT = "LocalGetAccount"; //本地获取账号
	public static final String LOCAL_GET_PORTAL_TIME = "LocalGetPortalTime"; //本地获取portal时间
	public static final String LOCAL_GET_PORTAL = "LocalGetPortal"; //本地获取portal
	public static final String LOCAL_PARSE_PORTAL = "LocalParsePortal"; //解析portal
	public static final String LOCAL_GET_PORTAL_URL = "LocalGetPortalUrl"; //获取portal入口
	public static final String LOCAL_GET_ACCOUNT_COUNT = "LocalGetAccountCount"; //获取账号连接次数
	public static final String LOCAL_REQUEST_AUTHORIZE = "LocalRequestAuthorize"; //请求授权
	public static final String LOCAL_PING_BAIDU = "LocalPingBaidu"; //ping百度http请求
	public static final String LOCAL_CONNECT_PARSE_RESULT = "LocalConnectParseResult"; //解析连接的结果
	public static final String LOCAL_MATCH_TARGET_NETWORK = "LocalMatchTargetNetwork"; //匹配目标网络
	public static final String LOCAL_CONNECT = "LocalConnect"; //连接
	public static final String LOCAL_ACCOUNT_CONNECT_END_TIME = "LocalAccountConnectEndTime"; //本地连接账号结束时间（成功/失败）
	public static final String LOCAL_USER_AGENT = "LocalUserAgent"; //对应userAgent
	
	public static final String RETRIVE_SERVER_ACCOUNT_START_TIME = "RetriveServerAccountStartTime"; //同步服务器账号开始时间
	public static final String RETRIVE_SERVER_ACCOUNT_END_TIME = "RetriveServerAccountEndTime"; //同步服务器账号结束时间
	public static final String GET_SERVER_ACCOUNT_FAIL= "GetServerAccountFail"; //获取服务器账号失败次数
	public static final String GET_SERVER_ACCOUNT= "GetServerAccount"; //获取服务器账号次数
	
	public static final String LOCAL_ACCOUNT_LOG_OUT_PING_BAIDU = "LocalAccountLogOutPingBaidu"; // 本地账号注销ping百度
	public static final String LOCAL_ACCOUNT_LOG_OUT_MATCH_SSID = "LocalAccountLogOutMatchSSID"; // 本地账号注销ssid匹不匹配
	public static final String LOCAL_ACCOUNT_LOG_OUT = "LocalAccountLogOut"; // 本地账号注销
	public static final String SERVER_GET_IP_START_TIME = "ServerGetIpStartTime"; // 获取IP开始时间
	public static final String SERVER_GET_IP_END_TIME = "ServerGetIpEndTime"; // 获取IP结束时间
	
}
