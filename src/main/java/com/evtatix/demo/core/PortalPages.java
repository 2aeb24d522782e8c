/*
 * String names for portal pages and connection events. Several hold exactly the same text as
 * ConnectionLogKeys entries: LoginPortalPage, LogoutPortalPage, LoginAbnormalPortalPage,
 * UpdateLocalAccount and both account log-out values.
 */
package com.evtatix.demo.core;

public final class PortalPages {
	public static final String LOGIN_PORTAL_PAGE = "LoginPortalPage";
	public static final String START_CONNECT_AP = "StartConnectAp";
	public static final String END_CONNECT_AP = "EndConnectAp";
	
	public static final String LOCAL_ACCOUNT_CONNECT = "LocalAccountConnect";
	public static final String SERVER_ACCOUNT_CONNECT = "ServerAccountConnect";
	
	public static final String LOCAL_ACCOUNT_LOG_OUT = "LocalAccountLogOut"; // 本地账号注销
	public static final String SERVER_ACCOUNT_LOG_OUT = "ServerAccountLogOut"; // 服务器账号注销
	/**
	 * Has no exact match in ConnectionLogKeys, which splits this step into separate start-time and
	 * end-time keys.
	 */
	public static final String RETRIVE_SERVER_ACCOUNT = "RetriveServerAccount"; // 同步服务器账号
	
	
	public static final String LOGOUT_PORTAL_PAGE = "LogoutPortalPage";

	public static final String NOTIFY_MESSAGE = "NotifyMessage";

	public static final String LOGIN_ABNORMAL_PORTAL_PAGE = "LoginAbnormalPortalPage";
	
	public static final String UPDATE_LOCAL_ACCOUNT= "UpdateLocalAccount";
	
	public static final String LOGOUT_RESULT_PORTAL_PAGE = "LogoutResultPortalPage";
	
	public static final String PING_BAIDU = "PingBaidu";
	
	public static final String PING_VALIDITY = "PingValidity";
	
	public static final String AUTO_RECONNECT = "AutoReconnect";
}
