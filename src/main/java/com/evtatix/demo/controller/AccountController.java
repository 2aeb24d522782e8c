/*
 * Joins an open Wi-Fi network by SSID, waits for it to come up, logs in through a carrier portal
 * with either locally cached accounts or accounts fetched from a server, and can later log out
 * again. connectAp runs runConnectFlow, which calls waitForWifiConnect, authenticate and
 * checkServerAccount. authenticate dispatches by carrier id to connectCmcc, connectUnicom or
 * connectChinaNet, and these leave their result in the shared authCode and parseResult fields.
 * Per-flow state lives in instance fields: apSsid, serverServiceDate, clientAccounts,
 * errorMessages and the statistics maps. Calls are therefore not independent, initialize must run
 * first, and apSsid must hold the target name before connecting. A successful login writes logout
 * data to preferences, which logout and autoConnect read back.
 */
package com.evtatix.demo.controller;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evtatix.demo.common.util.HotspotValidator;
import com.evtatix.demo.common.util.JsonUtil;
import com.evtatix.demo.common.util.LocalStore;
import com.evtatix.demo.common.util.NetUtil;
import com.evtatix.demo.core.SharedPrefsHelper;
import com.evtatix.demo.core.WifiInConstants;
import com.evtatix.demo.entity.Accounts;
import com.evtatix.demo.entity.Address;
import com.evtatix.demo.entity.ApAccount;
import com.evtatix.demo.entity.ApLocationInfo;
import com.evtatix.demo.entity.ClientAccount;
import com.evtatix.demo.entity.NotifyConnection;
import com.evtatix.demo.entity.ServiceDate;
import com.evtatix.demo.entity.SuccessApAccount;
import com.evtatix.demo.net.PortalLogin;
import com.evtatix.demo.net.ChinaNetPortalLogin;
import com.evtatix.demo.net.PortalLoginClient;
import com.evtatix.demo.net.ServiceApi;
import com.evtatix.demo.tools.AppUtils;
import com.evtatix.demo.tools.DemoLogger;
import com.evtatix.demo.tools.LoginParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热点平台帐号管理模块
 *
 */
public class AccountController {

	
	/**
	 * Static, so every instance shares it. runConnectFlow resets it to false at the start of each
	 * flow and waitForWifiConnect sets it on the first successful wait. The broadcast therefore
	 * goes out at most once per flow, even though a flow can wait for Wi-Fi twice.
	 */
	private static boolean broadcastSent = false;// 标记是否已经发送过广播
	
	/** 热点平台服务器的帐号 */
	private ServiceDate serverServiceDate;
	
	/** 从内存中取出的帐号 */
	List<ClientAccount> clientAccounts = new ArrayList<ClientAccount>();
	
	private String logTag = AccountController.class.getSimpleName();
	
	/** Android上下文环境，由各业务模块在类初始化时设置 */
	private Context context = null;
	
	/** Android系统WiFi管理对象 */
	private WifiManager wifiManager = null;
	
	/** 中国移动认证模块 */
	public PortalLogin cmccAuth = null;
	
	/** 热点平台服务器端API */
	public ServiceApi accountClient = null;
	
	/** 中国联通认证类在一般格式(generic)的认证类**/
	public PortalLoginClient unicomAuth =null;
	
	/** 中国电信认证类**/
	public ChinaNetPortalLogin  chinaNetAuth=null;
	
	/** 标记当前是否已连接目标AP*/
	public boolean apConnected = false;
	
	/** 当前连接AP的名称*/
	public String apSsid = "";
	
	/**
	 * Report of which accounts failed or succeeded in the current attempt. connectAp clears it
	 * first, the login helpers and authenticate fill it, and connectAp saves it as a NotifyMessage
	 * event only when it is not empty.
	 */
	public NotifyConnection notifyConnection=new NotifyConnection();
	
	/**
	 * Id of the account that last logged in with code 1. runConnectFlow zeroes it, authenticate
	 * zeroes it again on failure, and saveAuthState persists it under AuthAccount.
	 */
	public int authedAccountId = 0;
	
	/** 认证返回值*/
	private int authCode=0;
	/**
	 * Copy of the active portal client's login flag after the last attempt. authenticate resets it
	 * to false before dispatching, and uploadLoginAbnormal reports a page only when it is true.
	 */
	private boolean parseResult=false;
	/** 统计本地账号连接过程日志*/
	private Map<String,Object> localParams = new HashMap<String, Object>();
	/** 统计服务器账号连接过程日志*/
	private Map<String,Object> serverParams = new HashMap<String, Object>();
	/** 记录取帐号error信息*/
	private Map<String,Object> retrieveParams = new HashMap<String, Object>();
	/** 统计本地账号logout*/
	private Map<String,Object> localLogoutParams = new HashMap<String, Object>();
	/** 统计服务器账号logout*/
	private Map<String,Object> serverLogoutParams = new HashMap<String, Object>();
	/**account number is 0*/
	private int accountCount=0;
	/** 是否需要重新登陆*/
	private boolean needReactivate=false;
	/**
	 * Result codes handed to callers: 1005 or 1006 for success, 20xx for failures. The same map
	 * object is returned every time, and runConnectFlow, waitForWifiConnect, checkServerAccount
	 * and disconnectAp all clear it. A caller that keeps the returned map will see it change on
	 * the next call.
	 */
	private Map<Integer,String> errorMessages=new HashMap<Integer,String>();
	
	/**
	 * Only builds the three portal clients and the server API client. No context exists yet, so
	 * initialize must run before any call that reads preferences or Wi-Fi state.
	 */
	public AccountController(){
		cmccAuth = new PortalLogin();
		unicomAuth=new PortalLoginClient();
		chinaNetAuth=new ChinaNetPortalLogin();
		accountClient = new ServiceApi();
	}

	
	/**
	 * 从本地按优先级加载帐号
	 * @param carrierId 当前要连接AP
	 */
	private List<ClientAccount> loadClientAccounts(int carrierId) {
		List<ClientAccount> accountList = new ArrayList<ClientAccount>();
		
		// Fills the list in priority order 3, 2, 1, and each call's fourth argument shrinks by
		// what is already collected. With 5 accounts after the first call, the second gets 10 - 5
		// = 5; with 10 after the second, the third gets 15 - 10 = 5. With only 2 after the first
		// call, the second gets 8.
		List<ClientAccount> priority3 = AppUtils.getCachedClientAccounts(context, carrierId, 3, 5);
		if (priority3 != null && priority3.size() > 0) {
			accountList.addAll(priority3);
		}
		
		List<ClientAccount> priority2 = AppUtils.getCachedClientAccounts(context, carrierId, 2, (10 - accountList.size()));
		if (priority2 != null && priority2.size() > 0) {
			accountList.addAll(priority2);
		}
		
		List<ClientAccount> priority1 = AppUtils.getCachedClientAccounts(context, carrierId, 1, (15 - accountList.size()));
		if (priority1 != null && priority1.size() > 0) {
			accountList.addAll(priority1);
		}
		
		// Null or empty results are skipped, so the list can be empty but never null;
		// runConnectFlow treats an empty list as error 2020.
		return accountList;		
	}

	/**
	 * Stores what logout later needs under fixed preference keys, one key set per family. Family 1
	 * writes the URL, request, cookie and user agent; family 2 writes the URL, the request as
	 * given and the user agent; family 3 writes only the URL and the last argument, under
	 * chinaNetAuthClass. Any other ApId writes nothing. Each successful login overwrites these
	 * keys, so logout uses the latest values.
	 */
	private void setLogoutParams(int ApId, String logoffUrl, String logoutReq, String cookie, String user){
		switch (ApId) {
		case 1:// 中国移动logout Url
			SharedPrefsHelper.putString(context, "CMCC_KEY_logoffUrl", logoffUrl);
			SharedPrefsHelper.putString(context, "CMCC_KEY_logoutReq", logoutReq);
			SharedPrefsHelper.putString(context, "CMCC_KEY_cookie", cookie);
			SharedPrefsHelper.putString(context, "cmcc_logout_userAgent", user);
			break;
		case 2:// 中国联通logout Url
			SharedPrefsHelper.putString(context, "UNICOM_KEY_logoffUrl", logoffUrl);
			SharedPrefsHelper.putString(context, "UNICOM_LOGOUT_PARAMS", logoutReq);
			SharedPrefsHelper.putString(context, "unicom_logout_userAgent", user);
			break;
		case 3:// 中国电信logout Url
			SharedPrefsHelper.putString(context, "NET_KEY_logoffUrl", logoffUrl);
			SharedPrefsHelper.putString(context, "chinaNetAuthClass", user);
			break;
		}
	}
	

	/**
	 * 上报连接的wifi ap对象
	 * @param isConnected 是否连接成功
	 */
	private void reportConnectedAp(int isConnected) {
		// Reports nothing when there is no connection info or BSSID. Otherwise the BSSID loses its
		// colons, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff, and is stored with the location.
		// Callers pass 1 for a successful connection and -1 for a failure.
		String mac = "";
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		if (wInfo != null && wInfo.getBSSID() != null) {
			mac = wInfo.getBSSID().replace(":", "");
			
			if (mac != null && ! "".equals(mac) && mac.length() > 0) {
				saveApLocation(mac, isConnected);
			}
		}
	}

	/**
	 * 将热点位置信息加密保存到本地
	 */
	private void saveApLocation(String mac, int isConnected){
		Address addr = AppUtils.getSavedAddress(context);
		// Appends a record only when a saved address has non-zero latitude and longitude and
		// apSsid maps to a positive carrier id; otherwise nothing is stored.
		if (0D != addr.getLatitude() && 0D != addr.getLongitude()) {
			int apid = AppUtils.getCarrierId(apSsid);						
			int userId = LoginParams.getUserId(context);
			if (mac.length() > 0 && (apid>0) && (addr.getLatitude()>Double.MIN_VALUE)
					 && !"0".equals(apid)) {				
				ApLocationInfo ap = new ApLocationInfo();
				if (userId == 0) {					
					ap.setUserId(0);					
				} else {
					ap.setUserId(userId);
				}

				// Besides the address, the record carries the stored token and the current time.
				// Address fields are turned into strings by concatenation, so a null field becomes
				// the text null.
				ap.setToken(SharedPrefsHelper.getString(context, "STRING_TOKEN"));
				ap.setApid(apid);
				ap.setMac(mac);
				ap.setLatitude(addr.getLatitude()+"");
				ap.setLongitude(addr.getLongitude()+"");
				ap.setProvince(addr.getProvince()+"");
				ap.setCity(addr.getCity()+"");
				ap.setDistrict(addr.getDistrict()+"");
				ap.setStreet(addr.getStreet()+"");
				ap.setStreetNumber(addr.getStreetNumber()+"");
				ap.setTime(NetUtil.currentTime());
				ap.setConnected(isConnected);
				ap.setType(addr.getType());

				
				// Read-modify-write of the encrypted Apinfo entry, whose value is a JSON list of
				// JSON strings, one per record. When nothing is stored yet, a new one-element list
				// is written. Otherwise the decrypted list is extended and re-encrypted as a
				// whole.
				LocalStore mgr = new LocalStore(context,
						WifiInConstants.DB_PATH_FORMAT);
				String content = mgr.queryValue("Apinfo");
				if (content == null|| "".equals(content)) {	
										
					List<String> list = new ArrayList<String>();
					list.add(JsonUtil.toJson(ap));
					mgr.write("Apinfo", AppUtils.encryptViaJni(
							JsonUtil.toJson(list), false));
				} else {
										
					List<String> list = JsonUtil.fromJson(AppUtils.decryptViaJni(content,false), List.class);					
					list.add(JsonUtil.toJson(ap));
					mgr.write("Apinfo", AppUtils.encryptViaJni(
							JsonUtil.toJson(list), false));
					
					
				}
			}
		}
	}
	/**
	 * 连接中国移动Ap
	 * 参数为true，表示采用本地帐号，false表示用服务器帐号
	 * 
	 */
	private void connectCmcc(boolean isLocal) {

		// Logs in with the cached clientAccounts when isLocal is true and with the server accounts
		// otherwise. A result of -3, which authenticate reports as error 2023, is retried, giving
		// at most three attempts; any other result ends the retries at once.
		if (isLocal) {
			/**统计local数据第三步，获得portal*/
			localParams.put("LocalGetPortalTime", NetUtil.currentTime());
			authCode = cmccAuth.login(1,
					context, apSsid, null, clientAccounts, false);
			if (authCode == -3) {
				authCode = cmccAuth.login(1,
						context, apSsid, null, clientAccounts, false);
			}
			if (authCode == -3) {
				authCode = cmccAuth.login(1,
						context, apSsid, null, clientAccounts, false);
			}
		} else {
			if (!isLocal) {
				serverParams.put("ServerGetPortalTime", NetUtil.currentTime());

				
				// Requires serverServiceDate with fields; runConnectFlow takes this path only
				// after checkServerAccount has accepted that response.
				List<Accounts> accounts = serverServiceDate.getFields()
						.getAccounts();

				
				authCode = cmccAuth.login(1,
						context, apSsid, accounts, null, false);
				if (authCode == -3) {
					authCode = cmccAuth.login(1,
							context, apSsid, accounts, null, false);
				}
				if (authCode == -3) {
					authCode = cmccAuth.login(1,
							context, apSsid, accounts, null, false);
				}
				// Only the server path records the client's per-account results in
				// notifyConnection.
				notifyConnection.setFailedApAccount(cmccAuth.getApAccounts());
			}
		}
		
		// Read after the retries, so these values describe the last attempt only.
		String cmccPortalUrl = cmccAuth.takeLocation();
		parseResult = cmccAuth.loginSuccess;

		if (isLocal) {
			/**统计local数据第四步，保存返回的portal地址*/
			localParams.put("LocalGetPortalUrl",cmccPortalUrl);
			localParams.put("LocalGetAccountCount",cmccAuth.getRetryCount());
			// The user agent is reduced to a code, 1 or 2, for the statistics; any other agent
			// leaves the key unset.
			if (cmccAuth.userAgent.equals("G3WLAN")) {
				localParams.put("LocalUserAgent", 1);
			} else if (cmccAuth.userAgent.equals("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_7_4) AppleWebKit/534.56.5 (KHTML, like Gecko) Version/5.1.6 Safari/534.56.5")) {
				localParams.put("LocalUserAgent", 2);
			}
			/**统计local数据第五步，解析portal结果*/
			localParams.put("LocalConnectParseResult", String.valueOf(parseResult));
		} else {
			if (cmccAuth.userAgent.equals("G3WLAN")) {
				serverParams.put("ServerUserAgent", 1);
			} else if (cmccAuth.userAgent.equals("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_7_4) AppleWebKit/534.56.5 (KHTML, like Gecko) Version/5.1.6 Safari/534.56.5")) {
				serverParams.put("ServerUserAgent", 2);
			}
			serverParams.put("ServerGetPortalUrl",cmccPortalUrl);
			// Puts the raw agent string under the same key, replacing the 1 or 2 stored just
			// above.
			serverParams.put("ServerUserAgent",cmccAuth.userAgent);
			serverParams.put("ServerConnectParseResult", String.valueOf(parseResult));
		}
		if (authCode == 1) {

			// 认证成功则记录当前帐户ID
			authedAccountId = cmccAuth.getAccountId();
            // Only code 1 saves the account id and the logout data. The logout request is the
            // client's query string with &USER= and the account appended, and every carrier id
            // routed to this helper uses the family 1 keys.
            setLogoutParams(1, cmccAuth.getLogoutUrl(), cmccAuth.buildQueryString() + "&USER=" + cmccAuth.getAccount(), cmccAuth.getCookie(), cmccAuth.userAgent);
		} 
		
	}
	
	/**
	 * Same three-attempt pattern as connectCmcc, but with chinaNetAuth. No portal URL is recorded
	 * for this client, so both statistics maps get an empty string, and the local count is the
	 * client's account index.
	 */
	private void connectChinaNet(boolean isLocal){
		if (isLocal) {
			/**统计local数据第三步，获得portal*/
			localParams.put("LocalGetPortalTime", NetUtil.currentTime());
			authCode = chinaNetAuth.login(context, apSsid,  null, clientAccounts,false);
			if (authCode == -3) {
				authCode = chinaNetAuth.login(context, apSsid, null, clientAccounts, false);
			}
			if (authCode == -3) {
				authCode = chinaNetAuth.login(context, apSsid, null, clientAccounts, false);
			}
		} else {
			if (!isLocal) {
				serverParams.put("ServerGetPortalTime", NetUtil.currentTime());

				
				List<Accounts> accounts = serverServiceDate.getFields()
						.getAccounts();

				
				authCode = chinaNetAuth.login(context, apSsid, accounts, null, false);
				if (authCode == -3) {
					authCode = chinaNetAuth.login(context, apSsid, accounts, null, false);
				}
				if (authCode == -3) {
					authCode = chinaNetAuth.login(context, apSsid, accounts, null, false);
				}
				notifyConnection.setFailedApAccount(chinaNetAuth.getApAccounts());
			}
		}
		
		parseResult = chinaNetAuth.loginSuccess;
		if (isLocal) {
			/**统计local数据第四步，保存返回的portal地址*/
			localParams.put("LocalGetPortalUrl", "");
			localParams.put("LocalGetAccountCount",chinaNetAuth.getAccountIndex());
			/**统计local数据第五步，解析portal结果*/
			localParams.put("LocalConnectParseResult", String.valueOf(parseResult));
		} else {
			serverParams.put("ServerGetPortalUrl", "");
			serverParams.put("ServerConnectParseResult", String.valueOf(parseResult));
		}
		if (authCode == 1) {
			// 认证成功则记录当前帐户ID
			authedAccountId = chinaNetAuth.getCurrentAccountId();
            // The client's httpMode goes in as the last argument, so it is stored under
            // chinaNetAuthClass and later handed back to chinaNetAuth.logout.
            setLogoutParams(3, chinaNetAuth.logoffUrl, "", "", chinaNetAuth.httpMode);
		} 
		
	}
	/**
	 * 全流程获取帐号并登录
	 * @return 是否登录成功
	 */
	private Map<Integer,String> runConnectFlow() {
		// Clears the result map and per-flow state first. broadcastSent and serverServiceDate both
		// survive from the previous call, and waitForWifiConnect and checkServerAccount read them.
		errorMessages.clear();
		authedAccountId = 0;// 先清掉上次的记录
		serverServiceDate=null;
		broadcastSent = false;
		// 如果已连接到指定AP 则跳过联网，直接向服务器取帐号
		if (HotspotValidator.isNetworkAllowed(context)) {
			/**开始记录取帐号log信息*/
			retrieveParams.put("RetriveServerAccountStartTime", NetUtil.currentTime());
			// Retries once when the server gives no response; a non-null error status is not
			// retried.
			serverServiceDate = requestServerAccount();
			if (serverServiceDate == null) {
				serverServiceDate = requestServerAccount();
			}
			/**retrive server account end*/
			retrieveParams.put("RetriveServerAccountEndTime", NetUtil.currentTime());
			/**
			 * 需要重新登陆的情况，重登陆后，需要重新获取服务器帐号
			 */
			needReactivate = false;
			// On status -5 the check performs a login and sets needReactivate, and accounts are
			// then requested once more. The fresh response is checked again further down before it
			// is used.
			checkServerAccount(serverServiceDate);
			if (needReactivate) {
				serverServiceDate = requestServerAccount();
			}
			
		} else {
			/**local connect start*/
			this.localParams.put("LocalGetIpStartTime", NetUtil.currentTime());
			/**等待ip获取*/
			if (!waitForWifiConnect()) {
				// Reports the access point as failed. errorMessages already holds 2016 when the
				// wait timed out.
				reportConnectedAp(-1);// -1表示未成功, 上报连接的wifi ap信息
				this.localParams.put("LocalGetIp","fail");
				this.localParams.put("LocalGetIpEndTime",NetUtil.currentTime());
				return errorMessages;
			}else
			{
				/**get ip success*/
				this.localParams.put("LocalGetIp","success");
				this.localParams.put("LocalGetIpEndTime",NetUtil.currentTime());
			}
			// The stored keys apMacAddr and apID are read later by the portal-page event reports.
			saveCurrentApInfo(); /* 保存当前AP的信息，以便如果断网后还可以提交当前的AP信息 */
			// 连接成功， 开始取本地帐号
			this.localParams.put("LocalGetAccountStartTime", NetUtil.currentTime());
			// Local accounts are loaded by the carrier id of apSsid. An empty result stops the
			// flow with 2020 before any portal request.
			clientAccounts = loadClientAccounts(AppUtils.getCarrierId(apSsid));
			if (clientAccounts == null || clientAccounts.size() <= 0) {
				this.localParams.put("LocalGetAccount","fail");
				errorMessages.put(2020, "数据校验失败");
				return errorMessages;
			} else {
				this.localParams.put("LocalGetAccount", "success");
				DemoLogger.error(logTag,"=================getFirstAccount================");				
				// 取上网帐号带着去认证
				if (!authenticate(AppUtils.getCarrierId(apSsid), true)) {
					/***record local connect fail info*/
					this.localParams.put("LocalConnect", "fail");
					this.localParams.put("LocalAccountConnectEndTime", NetUtil.currentTime());
					return errorMessages;
				} else {
					/***record local connect success info*/
					this.localParams.put("LocalConnect", "success");
					this.localParams.put("LocalAccountConnectEndTime", NetUtil.currentTime());
					/**开始记录取帐号log信息*/
					retrieveParams.put("RetriveServerAccountStartTime", NetUtil.currentTime());
					// After a local login, the server is asked for accounts over the now-open
					// connection, with the same single retry and re-login handling as the other
					// branch.
					serverServiceDate = requestServerAccount();
					if (serverServiceDate == null) {
						serverServiceDate = requestServerAccount();
					}
					/**retrive server account end*/
					retrieveParams.put("RetriveServerAccountEndTime", NetUtil.currentTime());
					/**
					 * 需要重新登陆的情况，重登陆后，需要重新获取服务器帐号
					 */
					needReactivate = false;
					checkServerAccount(serverServiceDate);
					if (needReactivate) {
						serverServiceDate = requestServerAccount();
					}
					// logout returns false when, after the local account logs out, the device
					// still passes the ping and is still on apSsid. In that case the flow stops
					// here: the access point is reported as connected, and when the server
					// accounts are valid they are recorded and 1005 is returned. A true result
					// falls through to the server-account login below.
					if (!logout(apSsid, true)) {
						reportConnectedAp(1);// 1表示连接成功, 上报连接的wifi ap信息
						// Calling the check again clears errorMessages. A valid response leaves
						// the map empty before 1005 is put; an invalid one leaves only the check's
						// own error.
						if(checkServerAccount(serverServiceDate)){
							List<ApAccount> successApAccounts=new ArrayList<ApAccount>();
							// Each server account becomes an entry with its id and password and an
							// empty error and message.
							for (Accounts account : serverServiceDate.getFields().getAccounts()) {
								ApAccount apAccount=new ApAccount();							
								apAccount.setAccountId(account.getId());
								apAccount.setPassword(account.getPassword());
								apAccount.setError("");
								apAccount.setMsg("");
								successApAccounts.add(apAccount);
							}
							notifyConnection.setFailedApAccount(successApAccounts);
							errorMessages.clear();
							errorMessages.put(1005, "连接成功");
							return errorMessages;
						}
						return errorMessages;	
					}
					
				}						
			}
		}
				
		/** server account flow **/
		if (checkServerAccount(serverServiceDate)) {
			// From here the server accounts are used. Wi-Fi is awaited again, and the wait returns
			// after about one second if connectWifi finds apSsid already joined.
			retrieveParams.put("GetServerAccount","success");
							
			serverParams.put("ServerGetIpStartTime", NetUtil.currentTime());
			/**等待ip获取*/
			if (!waitForWifiConnect()) {
				serverParams.put("ServerGetIp","fail");
				serverParams.put("ServerGetIpEndTime",NetUtil.currentTime());
				reportConnectedAp(-1);// -1表示未成功
				return errorMessages;
			}else
			{
				/**get ip success*/
				reportConnectedAp(1);// 1表示连接成功
				serverParams.put("ServerGetIp", "success");
				serverParams.put("ServerGetIpEndTime", NetUtil.currentTime());
			}
			saveCurrentApInfo();/* 保存当前AP的信息，以便如果断网后还可以提交当前的AP信息 */
			// 取上网帐号带着去认证
			if (!authenticate(AppUtils.getCarrierId(apSsid), false)) {
				this.serverParams.put("ServerConnect", "fail");
				serverParams.put("ServerAccountConnectEndTime", NetUtil.currentTime());
				return errorMessages;
			}else
			{
				this.serverParams.put("ServerConnect", "success");
				serverParams.put("ServerAccountConnectEndTime",NetUtil.currentTime());
				errorMessages.put(1005, "连接成功");
				return errorMessages;
			}
			
		}else
		{
			// Rejected or missing server accounts return with the error that checkServerAccount
			// put in the map.
			return errorMessages;
		}
	}
		
	/**
	 * Same three-attempt pattern, using unicomAuth. Its login flag is the loggedIn field, and its
	 * per-account results come from getAccountResults.
	 */
	private void connectUnicom(boolean isLocal){
		if (isLocal) {
			/**统计local数据第三步，获得portal*/
			localParams.put("LocalGetPortalTime", NetUtil.currentTime());
			authCode = unicomAuth.login( context, apSsid,  null, clientAccounts,false);
			if (authCode == -3) {
				authCode = unicomAuth.login( context, apSsid,  null, clientAccounts,false);
			}
			if (authCode == -3) {
				authCode = unicomAuth.login( context, apSsid,  null, clientAccounts,false);
			}
		} else {
			if (!isLocal) {
				serverParams.put("ServerGetPortalTime", NetUtil.currentTime());
				List<Accounts> accounts = serverServiceDate.getFields().getAccounts();
				authCode = unicomAuth.login( context, apSsid, accounts, null, false);
				if (authCode == -3) {
					authCode = unicomAuth.login(context, apSsid, accounts, null, false);
				}
				if (authCode == -3) {
					authCode = unicomAuth.login(context, apSsid, accounts, null, false);
				}
				notifyConnection.setFailedApAccount(unicomAuth.getAccountResults());
			}
		}
		
		parseResult = unicomAuth.loggedIn;
		if (isLocal) {
			/**统计local数据第四步，保存帐号数量*/
			localParams.put("LocalGetAccountCount", String.valueOf(accountCount));
			/**统计local数据第五步，解析portal结果*/
			localParams.put("LocalConnectParseResult", String.valueOf(parseResult));
		} else {
			serverParams.put("ServerConnectParseResult", String.valueOf(parseResult));
		}
		
		if (authCode == 1) {
			// 认证成功则记录当前帐户ID
			authedAccountId = unicomAuth.getAccountId();
            // Family 2 keeps the client's responseParams as JSON, which logout hands back to
            // unicomAuth.logout as the request parameters.
            setLogoutParams(2, unicomAuth.logoutUrl, JsonUtil.toJson(unicomAuth.responseParams), "", unicomAuth.userAgent);
		}
	}
	/**
	 * 连接指定AP并等待获取ip, 若先前已连上，则跳过连接过程
	 * 
	 * @return 是否连接成功
	 */
	private boolean waitForWifiConnect() {
		// Clearing the map drops any earlier error before the wait. apConnected is reset here;
		// connectWifi may set it at once when the target is already joined, and otherwise the
		// active check below sets it.
		this.errorMessages.clear();
		apConnected = false;// 标记为未连接成功
		// 开始连接指定AP
		connectWifi(apSsid);
		DemoLogger.error(logTag, "========connWifiAP out=======");

		// 每隔一秒检查一次连接状态，检测30次
		for (int i = 0; i <= 30; i++) {
			// The loop runs i = 0..30, thirty-one rounds of about one second each. Once
			// apConnected is true, it waits one more second and returns true.
			try {
				/**waiting for wifi connection*/
				if (apConnected) {
					// 获取ip成功，进入认证逻辑
					synchronized(this) { 
						// Waits on this object's monitor for up to 1000 ms; a notify on this
						// object ends the pause early.
						this.wait(1000);
					}
					DemoLogger.error(logTag, "ip 获取成功，进入认证逻辑 isConnAp="+ apConnected);
					
					//  只有在连接成功的情况下才发送广播 
					if(!broadcastSent){
						// Set before sending, so a second wait in the same flow returns true
						// without a second broadcast.
						broadcastSent = true;// 标记为已经发送过
						DemoLogger.info(logTag, "开始发送广播");
						
						// The intent carries only the action WifiInConstants.DB_PREFIX_FORMAT,
						// with no extras.
						Intent intent = new Intent(WifiInConstants.DB_PREFIX_FORMAT);
						context.sendBroadcast(intent);
						return true;
					} else {
						DemoLogger.info(logTag, "已经发送过广播，不进行第二次发送");
						return true;
					}

				} else {
					// 2016 is put on the last round, before its wait, so a timeout leaves that
					// code in the map when false is returned.
					if (i == 30) {
						errorMessages.put(2016, "IP获取失败");
					}
					synchronized(this) {
						this.wait(1000);
					}
					// 3秒后 每隔5秒主动检测
					if (i > 3) {
						// System state is polled only on rounds 5, 10, 15, 20, 25 and 30. The SSID
						// is compared with its quotes stripped and ignoring case, and a match sets
						// apConnected for the following round.
						if ((i % 5) == 0) {
							ConnectivityManager connectMgr = (ConnectivityManager) context
									.getSystemService(Context.CONNECTIVITY_SERVICE);
							NetworkInfo mWifi = connectMgr
									.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
							if (mWifi.getState() == NetworkInfo.State.CONNECTED) {
								WifiInfo info = wifiManager.getConnectionInfo();
								if (apSsid.equalsIgnoreCase(info.getSSID().replace(
										"\"", ""))) {
									apConnected = true;
									DemoLogger.error(logTag,
											"主动检测到了系统WiFi已经成功加载上了" + "   i=" + i);
								}

							} else {
								DemoLogger.error(logTag, "主动检测到了系统WiFi加载失败"+ " i=" + i);
							}
						}
					}

				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupt records 2016, but the loop continues with the next round.
				errorMessages.put(2016, "IP获取失败");
			}
		}
		return false;
	}

	/**
	 * True only when the stored user id is non-zero and the token, partner key and partner user id
	 * are all present and non-empty.
	 */
	private boolean hasLoginInfo() {
		int userId = SharedPrefsHelper.getInt(context,
				"KEY_USERID", 0);
		String partnerKey = SharedPrefsHelper.getString(context,
				"sdkpartnerkey");
		String partnerUserId = SharedPrefsHelper.getString(context,
				"sdkpartneruserid");
		String token = SharedPrefsHelper.getString(context,
				"STRING_TOKEN");

		return userId != 0 && token != null && partnerKey != null
				&& partnerUserId != null && !"".equals(partnerKey)
				&& !"".equals(partnerUserId) && !"".equals(token);
	}

	/**
	 * Sends the base parameters as JSON. Status 1 stores the returned user id and sets
	 * KEY_LOGINTYPE to 0. A null response or any other status returns false without touching
	 * preferences.
	 */
	private boolean activateDevice() {
		boolean flag = true;

		DemoLogger.info(logTag, "== start activate ==");

		Map<String, Object> params = LoginParams.buildBaseParams(context);
		ServiceDate response = requestActivate(JsonUtil.toJson(params));

		if (response != null && 1 == response.getStatus()) {
			// 完成激活
			SharedPrefsHelper.putInt(context, "KEY_USERID", response
					.getFields().getUserId());
			// 标记为已激活，未登录
			SharedPrefsHelper.putInt(context, "KEY_LOGINTYPE",
					0);
		} else {
			flag = false;
		}

		return flag;
	}

	/**
	 * Sends the login parameters as JSON and returns the raw response, which may be null;
	 * checkServerAccount interprets its status.
	 */
	private ServiceDate activateToLogin() {
		ServiceDate serviceData;

		DemoLogger.info(logTag, "== activate To Login ==");

		Map<String, Object> params = LoginParams.buildLoginParams(context);
		serviceData = requestUserLogin(JsonUtil.toJson(params));
		
		DemoLogger.info(logTag, "== activate To Login over==");

		return serviceData;
	}
	/**
	 * 上报登录异常时的网页数据
	 */
	private void uploadLoginAbnormal(){
		/*上报事件*/
		if(parseResult){
			// Saves a LoginAbnormalPortalPage event with the portal page stored under
			// response_info, the saved AP MAC and the saved address. The address field is the five
			// address parts joined without separators.
			Address addr = AppUtils.getSavedAddress(context);
			String strParam = AppUtils.getStringFromDb(context, "response_info");
			Map<String,Object> params = new HashMap<String, Object>();
			params.put("LoginAbnormalPortalPage", strParam);
			params.put("LoginAbnormalPortalApMac", SharedPrefsHelper.getString(context, "apMacAddr"));
			params.put("ApName", apSsid);
			params.put("LoginAbnormalPortalLatitude", String.valueOf(addr.getLatitude()));
			params.put("LoginAbnormalPortalLongitude", String.valueOf(addr.getLongitude()));
			params.put("Province", addr.getProvince());
			params.put("City", addr.getCity());
			params.put("LoginAbnormalPortalAddress", addr.getProvince()+addr.getCity()+addr.getDistrict()+addr.getStreet()+addr.getStreetNumber());
			AppUtils.saveEvent(context, "LoginAbnormalPortalPage", params, NetUtil.currentTime());
		}
	}
	/**
	 * Returns the first configured entry whose SSID equals the name in double quotes, compared
	 * case-sensitively, or null. Any exception while listing, including iterating a null list,
	 * also yields null and clears apConnected.
	 */
	private WifiConfiguration findConfiguredNetwork(String ssid) {
		WifiConfiguration ret = null;

		try {
			List<WifiConfiguration> cfgList = wifiManager
					.getConfiguredNetworks();
			for (WifiConfiguration conf : cfgList) {
				if (conf.SSID.equals("\"" + ssid + "\"")) {
					ret = conf;
					DemoLogger.info(logTag, "isExsits " + ssid + ":" + conf.SSID);
					break;
				}
			}
		} catch (Exception ex) {
			apConnected = false;
			ex.printStackTrace();
		}

		return ret;
	}
	/**
	 * Builds an open network entry: every security set is emptied, the SSID is quoted as
	 * WifiConfiguration expects, and key management NONE means no password.
	 */
	private WifiConfiguration createOpenConfiguration(String ssid) {
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		config.SSID = "\"" + ssid + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		return config;
	}
	/**
	 * 激活
	 * 
	 * @param jsonStringParams 激活参数，json格式
	 */
	public ServiceDate requestActivate(String jsonStringParams) {
		return accountClient.requestActivate(jsonStringParams);
	}

	/**
	 * 连接常用AP，包括中国移动、电信、联通。完整的一个连接过程
	 * 
	 * @return 热点连接状态码
	 */
	public Map<Integer,String> connectAp() {
		// Wraps runConnectFlow with event reporting. A StartConnectAp event comes first, then one
		// event for each non-empty statistics map, each tagged with apSsid and the saved province
		// and city. An EndConnectAp event comes last.
		Address addr = AppUtils.getSavedAddress(context);
		this.notifyConnection.clear();
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("ApName", apSsid);
		params.put("Province", addr.getProvince());
		params.put("City", addr.getCity());
		AppUtils.saveEvent(context, "StartConnectAp", params, NetUtil.currentTime());
		
		Map<Integer,String> msg=runConnectFlow();
		
		if(localParams!=null&&localParams.size()>0){
			localParams.put("ApName", apSsid);
			localParams.put("Province", addr.getProvince());
			localParams.put("City", addr.getCity());
			AppUtils.saveEvent(context, "LocalAccountConnect", localParams, NetUtil.currentTime());
			// Only the local and server connection maps are cleared after saving; the retrieve and
			// logout maps keep their entries into the next call.
			localParams.clear();
		}
		if(serverParams!=null&&serverParams.size()>0){
			serverParams.put("ApName", apSsid);
			serverParams.put("Province", addr.getProvince());
			serverParams.put("City", addr.getCity());
			AppUtils.saveEvent(context, "ServerAccountConnect", serverParams, NetUtil.currentTime());
			serverParams.clear();
		}
		if(retrieveParams!=null&&retrieveParams.size()>0){
			retrieveParams.put("ApName", apSsid);
			retrieveParams.put("Province", addr.getProvince());
			retrieveParams.put("City", addr.getCity());
			AppUtils.saveEvent(context, "RetriveServerAccount", retrieveParams, NetUtil.currentTime());
		}
		if(localLogoutParams!=null&&localLogoutParams.size()>0){
			localLogoutParams.put("ApName", apSsid);
			localLogoutParams.put("Province", addr.getProvince());
			localLogoutParams.put("City", addr.getCity());
			AppUtils.saveEvent(context, "LocalAccountLogOut", localLogoutParams, NetUtil.currentTime());
		}
		if(serverLogoutParams!=null&&serverLogoutParams.size()>0){
			serverLogoutParams.put("ApName", apSsid);
			serverLogoutParams.put("Province", addr.getProvince());
			serverLogoutParams.put("City", addr.getCity());
			AppUtils.saveEvent(context, "ServerAccountLogOut", serverLogoutParams, NetUtil.currentTime());
		}
		// Saved only when the flow recorded something, with the failed and success account lists
		// as separate entries.
		if (notifyConnection!=null&&!notifyConnection.isEmpty()) {
			Map<String, Object> notifyParams = new HashMap<String, Object>();
			notifyParams.put("failedApAccount", this.notifyConnection.getFailedApAccount());
			notifyParams.put("successApAccount", this.notifyConnection.getSuccessApAccount());
			AppUtils.saveEvent(context, "NotifyMessage", notifyParams, NetUtil.currentTime());
		}	
		Map<String,Object> endParams = new HashMap<String, Object>();
		endParams.put("ApName", apSsid);
		endParams.put("Province", addr.getProvince());
		endParams.put("City", addr.getCity());
		
		AppUtils.saveEvent(context, "EndConnectAp", endParams, NetUtil.currentTime());
		return msg;
	}
	/**
	 * 断开常用AP的连接，包括中国移动、电信、联通
	 */
	public Map<Integer,String> disconnectAp(boolean isSuccess) {
		// Logs out in two steps and always reports 1006, whatever the outcome; the portal logout
		// result is only logged. isSuccess is passed as the local flag to both calls, so true
		// skips the server request and makes logout record into the local statistics.
		if (errorMessages==null) {
			errorMessages=new HashMap<Integer, String>();
		}
		this.logoutServer(isSuccess);
		boolean result = logout(apSsid, isSuccess);
		DemoLogger.error(logTag, "下线成功了吗？"+result);
		this.errorMessages.clear();
		errorMessages.put(1006, "断开连接成功");
		return errorMessages;
	}
	/**
	 * Must run first, because it supplies the context and WifiManager that almost every other
	 * method uses; only connectWifi can recreate the manager.
	 */
	public void initialize(Context context) {
		this.context = context;
		wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
	}
	public void autoConnect(String apName,int seconds) {
		// apName only selects the carrier id; the login itself still uses apSsid. Carrier id 0
		// does nothing.
		int apid = AppUtils.getCarrierId(apName);
		if (apid != 0) {
			// AuthAccountType is written by saveAuthState. A value of 1, which is also the
			// default, reconnects with cached local accounts, and 0 uses the server response saved
			// under ServerAccount. Other values do nothing.
			int byLocal = SharedPrefsHelper.getInt(context,
					"AuthAccountType", 1);
			if (byLocal == 1) {
				connectWithAccounts(true, apid, seconds, null);
					
			} else if (byLocal == 0) {
				String acc = SharedPrefsHelper.getString(context,
						"ServerAccount");
				if (acc == null || "".equals(acc)) {
					return;
				} else {
					// Decrypts and parses what saveAuthState stored. A missing or empty value, or
					// a response with no accounts, skips the reconnect. The boolean result of
					// connectWithAccounts is not used.
					ServiceDate service = JsonUtil.fromJson(AppUtils.decryptViaJni(acc, false), ServiceDate.class);
					if (service != null && service.getFields() != null
							&& service.getFields().getAccounts() != null
							&& service.getFields().getAccounts().size() > 0) {		
						List<Accounts> accounts = service.getFields().getAccounts(); 						
						if (accounts != null && accounts.size() > 0) {
							connectWithAccounts(false, apid, seconds, accounts);
						}						
					}
				}
			}
		}
	}

	/**
	 * 认证
	 * @param apid 目标AP的ID，1表示移动AP、2表示联通AP、3表示电信AP；
	 * @param isLocal true表示用本地数据，false表示用帐号服务器返回的数据
	 * @return 热点认证状态码
	 */
	public boolean authenticate(int apid, boolean isLocal) {
		// Routes by carrier id: 1, 4 and 7 use the cmccAuth flow, 2 the unicomAuth flow, and 3 and
		// 6 the chinaNetAuth flow. The chosen helper leaves its result in authCode.
		parseResult=false;
		switch (apid) {
		case 1:// CMCC
		case 4:
		case 7:
			connectCmcc(isLocal);
			break;
		case 2: // 联通
			connectUnicom(isLocal);
			break;
		case 3:// 电信
		case 6:// 电信
			connectChinaNet(isLocal);
			break;
		}
		// Each failure code marks the stages it passed as success and the failing stage as fail,
		// and adds one error: -1 parse (2021), -2 authorize (2022), -3 portal fetch (2023), -4
		// connectivity after login (2024), -5 network mismatch (2025). Codes 1, 2 and 3 mark every
		// stage as success. The server branch uses the same mapping with Server-prefixed keys.
		if(isLocal){
			if (authCode==-1) {
				localParams.put("LocalGetPortal","success");
				localParams.put("LocalParsePortal","fail");
				errorMessages.put(2021, "获取认证数据失败");
			}else if (authCode==-2) {
				localParams.put("LocalGetPortal","success");
				localParams.put("LocalParsePortal","success");
				localParams.put("LocalRequestAuthorize","fail");
				errorMessages.put(2022, "认证失败，请重试");
			}else if (authCode==-3) {
				localParams.put("LocalGetPortal","fail");
				errorMessages.put(2023, "portal获取失败");
				// -3 is the only code that reports the access point as failed, and -4 is the only
				// one that uploads the portal page.
				reportConnectedAp(-1);// -1表示未成功
			}else if (authCode==-4) {
				localParams.put("LocalGetPortal","success");
				localParams.put("LocalParsePortal","success");
				localParams.put("LocalRequestAuthorize","success");
				localParams.put("LocalPingBaidu","fail");
				errorMessages.put(2024, "认证后网络不通，请重试");
				/**上报网页*/
				uploadLoginAbnormal();
			}else if (authCode==-5) {
				localParams.put("LocalGetPortal","success");
				localParams.put("LocalParsePortal","success");
				localParams.put("LocalRequestAuthorize","success");
				localParams.put("LocalPingBaidu","success");
				localParams.put("LocalMatchTargetNetwork","fail");
				errorMessages.put(2025, "当前设备网络不匹配，请重试");
			}else if (authCode==1||authCode==2||authCode==3) {
				localParams.put("LocalGetPortal","success");
				localParams.put("LocalParsePortal","success");
				localParams.put("LocalRequestAuthorize","success");
				localParams.put("LocalPingBaidu","success");
				localParams.put("LocalMatchTargetNetwork","success");
			}
		}else{
			if (authCode==-1) {
				serverParams.put("ServerGetPortal","success");
				serverParams.put("ServerParsePortal","fail");
				errorMessages.put(2021, "获取认证数据失败");
			}else if (authCode==-2) {
				serverParams.put("ServerGetPortal","success");
				serverParams.put("ServerParsePortal","success");
				serverParams.put("ServerRequestAuthorize","fail");
				errorMessages.put(2022, "认证失败，请重试");
			}else if (authCode==-3) {
				serverParams.put("ServerGetPortal","fail");
				errorMessages.put(2023, "portal获取失败");
				reportConnectedAp(-1);// -1表示未成功
			}else if (authCode==-4) {
				serverParams.put("ServerGetPortal","success");
				serverParams.put("ServerParsePortal","success");
				serverParams.put("ServerRequestAuthorize","success");
				serverParams.put("ServerPingBaidu","fail");
				errorMessages.put(2024, "认证后网络不通，请重试");
				/**上报网页*/
				uploadLoginAbnormal();
			}else if (authCode==-5) {
				serverParams.put("ServerGetPortal","success");
				serverParams.put("ServerParsePortal","success");
				serverParams.put("ServerRequestAuthorize","success");
				serverParams.put("ServerPingBaidu","success");
				serverParams.put("ServerMatchTargetNetwork","fail");
				errorMessages.put(2025, "当前设备网络不匹配，请重试");
			}else if (authCode==1||authCode==2||authCode==3) {
				serverParams.put("ServerGetPortal","success");
				serverParams.put("ServerParsePortal","success");
				serverParams.put("ServerRequestAuthorize","success");
				serverParams.put("ServerPingBaidu","success");
				serverParams.put("ServerMatchTargetNetwork","success");
			}
		}
		Map<String,Object> pingParams = new HashMap<String, Object>();
		// Only code 3 adds a separate ping event.
		if (authCode==3) {
			pingParams.put("PingResult", "success");
			AppUtils.saveEvent(context, "PingBaidu", pingParams, NetUtil.currentTime());
		}
		DemoLogger.error(logTag,"longin==>name="+" isLocal="+isLocal+" code="+authCode);
		// Codes 1, 2 and 3 all count as success, but only code 1 persists state and, in the
		// helpers, sets authedAccountId and the logout data.
		boolean isSuccess=(authCode==1||authCode==2||authCode==3)?true:false;
				
		// The server path saves the whole server response so autoConnect can reuse it. The local
		// path passes null, which keeps any earlier saved server accounts and only switches
		// AuthAccountType to 1.
		if(authCode== 1){
			if(!isLocal){
				saveAuthState(serverServiceDate, false, authedAccountId);
			} else{
				saveAuthState(null, true, authedAccountId);
			}
		}
		// notifyConnection gets the same fields on both outcomes. Only the server path records an
		// account: the authed id on success and 0 on failure. Local is 1 for local accounts and 0
		// for server accounts.
		if(isSuccess){
			SuccessApAccount successApAccount=null;
			if(!isLocal){
				successApAccount=new SuccessApAccount();
				successApAccount.setAccount(authedAccountId);
				notifyConnection.setSuccessApAccount(successApAccount);
				notifyConnection.setLocal(0);
			}else{
				notifyConnection.setLocal(1);
			}
			notifyConnection.setApid(apid);
			notifyConnection.setSdk(0);
			notifyConnection.setRecordTime(NetUtil.currentTime());
			notifyConnection.setToken(SharedPrefsHelper.getString(context, "STRING_TOKEN"));
			notifyConnection.setUserId(LoginParams.getUserId(context));
		}else{
			authedAccountId=0;
			SuccessApAccount successApAccount=null;
			if(!isLocal){
				successApAccount=new SuccessApAccount();
				successApAccount.setAccount(0);
				notifyConnection.setSuccessApAccount(successApAccount);
				notifyConnection.setLocal(0);
			}else{
				notifyConnection.setLocal(1);
			}
			notifyConnection.setApid(apid);
			notifyConnection.setSdk(0);
			notifyConnection.setRecordTime(NetUtil.currentTime());
			notifyConnection.setToken(SharedPrefsHelper.getString(context, "STRING_TOKEN"));
			notifyConnection.setUserId(LoginParams.getUserId(context));
		}
		return isSuccess;
	}

	private boolean connectWithAccounts(boolean localLogin, int carrier,
			int seconds,List<Accounts> accounts) {
		// Single-attempt reconnect for autoConnect. Unlike authenticate, there is no -3 retry and
		// no statistics, and the last login argument is true. Carrier ids map to clients as in
		// authenticate; any other id tries nothing and returns false.
		int code = 0;// 尝试连接标识
		boolean flag = false;
		
		DemoLogger.info(logTag,"isLocal="+localLogin+"    ssidType="+carrier);
		
		
		// Local accounts are loaded for every carrier, even when the server accounts are used.
		List<ClientAccount> accountList = loadClientAccounts(carrier);
		switch (carrier) {
		
		case 1:
			if (localLogin) {
				code = cmccAuth.login(
						1, context, apSsid, null,
						accountList, true);
			} else {
				code = cmccAuth.login(
						1, context, apSsid, accounts,
						null, true);
			}
			
			// As in the connect helpers, only code 1 counts here; codes 2 and 3, which
			// authenticate accepts, return false.
			if (code == 1) {
				
				setLogoutParams(1, cmccAuth.getLogoutUrl(), cmccAuth.buildQueryString() + "&USER=" + cmccAuth.getAccount(), cmccAuth.getCookie(), cmccAuth.userAgent);

				flag = true;
				// 认证成功则记录当前帐户ID
				authedAccountId = cmccAuth.getAccountId();
				
			} else {
				flag = false;
			}
			
			break;
			

		
		case 2:
			if (localLogin) {
				code = unicomAuth.login(context, apSsid,  null, accountList,true);
			} else {
				code = unicomAuth.login(context, apSsid,  accounts, null,true);
			}
			
			if (code == 1) {
				
				setLogoutParams(2, unicomAuth.logoutUrl, JsonUtil.toJson(unicomAuth.responseParams), "", unicomAuth.userAgent);

				flag = true;
				// 认证成功则记录当前帐户ID
				authedAccountId = unicomAuth.getAccountId();
				
			} else {
				flag = false;
			}
			
			break;

		
		case 3:
		{
			if (localLogin) {
				code = chinaNetAuth.login(context, apSsid, null, accountList,true);
			} else {
				code =chinaNetAuth.login(context, apSsid,accounts, null,true);
			}
			
			if (code == 1) {
				
				setLogoutParams(3, chinaNetAuth.logoffUrl, "", "", chinaNetAuth.httpMode);

				flag = true;
				// 认证成功则记录当前帐户ID
				authedAccountId = chinaNetAuth.getCurrentAccountId();
				
			} else {
				flag = false;
			}
			
			break;
		}
		case 4:
			if (localLogin) {
				code = cmccAuth.login(1, context, apSsid, null, accountList, true);
			} else {
				code = cmccAuth.login(1, context, apSsid, accounts, null, true);
			}
			
			if (code == 1) {

				setLogoutParams(1, cmccAuth.getLogoutUrl(), cmccAuth.buildQueryString() + "&USER=" + cmccAuth.getAccount(), cmccAuth.getCookie(), cmccAuth.userAgent);

				flag = true;
				// 认证成功则记录当前帐户ID
				authedAccountId = cmccAuth.getAccountId();
				
			} else {
				flag = false;
			}
			
			break;
		
		
		case 6: {
			if (localLogin) {
				code = chinaNetAuth.login(context , apSsid, null,accountList, true);
			} else {
				code =  chinaNetAuth.login(context,apSsid, accounts, null, true);
			}
			
			if (code == 1) {
				setLogoutParams(3, chinaNetAuth.logoffUrl, "", "", chinaNetAuth.httpMode);

				flag = true;
				// 认证成功则记录当前帐户ID
				authedAccountId = chinaNetAuth.getCurrentAccountId();
				
			} else {
				flag = false;
			}
			
			break;
		}
		
		case 7:
			if (localLogin) {
				// Only carrier 7 checks the local list first; an empty list gives code 0 without a
				// login request.
				code =(accountList != null && accountList.size() > 0)?( cmccAuth.login(1, context, apSsid,  null, 
						accountList, true)):0;
			} else {
				code = cmccAuth.login(1, context, apSsid, accounts, null , true);
				 
			}
			
			if (code == 1) {
				setLogoutParams(1, cmccAuth.getLogoutUrl(), cmccAuth.buildQueryString() + "&USER=" + cmccAuth.getAccount(), cmccAuth.getCookie(), cmccAuth.userAgent);

				flag = true;
				// 认证成功则记录当前帐户ID
				authedAccountId = cmccAuth.getAccountId();
				
			} else {
				flag = false;
			}
			break;
		default:
			break;
		}
		
		DemoLogger.info(logTag, "重试认证结果：code=" + code);
		
		HashMap<String, Object> values = new HashMap<String, Object>();
		// Here 0 means local and 1 server, the reverse of the AuthAccountType values.
		values.put("AutoReconnectIsLocal", localLogin ? 0 : 1);// 0表示本地,1表示服务器
		values.put("AutoReconnectResult",flag ? "success" : "fail");
		values.put("Seconds", seconds);
		
		AppUtils.saveEvent(context, "AutoReconnect", values,NetUtil.currentTime());
		return flag;
	}

	/**
	 * 校验服务器返回的帐号，并记录失败原因
	 * @param serviceDate 服务器返回的帐号
	 * @return 帐号是否可用
	 */
	public boolean checkServerAccount(ServiceDate serviceDate) {
		// Maps a server response to validity and one error code, and notes the reason in
		// retrieveParams. errorMessages is cleared first, so only the last check's error remains.
		// For example, status -503 or -508 gives 2010 and false.
		errorMessages.clear();
		boolean isValid;
		// A null response means the request got no answer. requestServerAccount itself builds the
		// -6 and -66 responses for a device without an id or for carrier id 0.
		if (serviceDate == null) {
			retrieveParams.put("GetServerAccountFail", "请求超时，当前网络异常");
			errorMessages.put(2014, "请求超时，当前网络异常");
			isValid = false;
		} else if (-6 == serviceDate.getStatus()) {
			retrieveParams.put("GetServerAccountFail", "该设备不被支持");
			errorMessages.put(2006, "该设备不被支持");
			isValid = false;
		} else if (-66 == serviceDate.getStatus()) {
			retrieveParams.put("GetServerAccountFail", "该设备不被支持");
			errorMessages.put(2030, "SDK状态错误，请重试");
			isValid = false;
		} else if (-503 == serviceDate.getStatus() || -508 == serviceDate.getStatus()) {
			retrieveParams.put("GetServerAccountFail", "当前人数太多");
			errorMessages.put(2010, "当前人数太多");
			isValid = false;
		} else if (-506 == serviceDate.getStatus()) {
			retrieveParams.put("GetServerAccountFail", "对方服务器不允许发送账号");
			errorMessages.put(2009, "对方服务器不允许发送账号");
			isValid = false;
		} else if (-507 == serviceDate.getStatus()) {
			retrieveParams.put("GetServerAccountFail", "license已发放完毕稍后重试");
			errorMessages.put(2008, "license已发放完毕稍后重试");
			isValid = false;
		} else if (-509 == serviceDate.getStatus()) {
			retrieveParams.put("GetServerAccountFail", "您今日免费WIFI时长已用完");
			errorMessages.put(2018, "您今日免费WIFI时长已用完");
			isValid = false;
		} else if (-510 == serviceDate.getStatus()) {
			retrieveParams.put("GetServerAccountFail", "确认是否开卡接口发生异常");
			errorMessages.put(2031, "确认是否开卡接口发生异常");
			isValid = false;
		} else if (-5 == serviceDate.getStatus()) {
			// 需要重新登陆，登陆后由调用方重新获取服务器帐号
			needReactivate = true;
			// Status -5 sends a login request and sets needReactivate so the caller requests
			// accounts again. A status-1 login is saved, and -115 yields 2027 with the server
			// message or a default. The check still returns false and always adds 2028, so a -115
			// result leaves both 2027 and 2028.
			ServiceDate login = activateToLogin();
			DemoLogger.info(logTag, "activateToLogin 方法执行完毕");
			if (login != null) {
				DemoLogger.info(logTag, "login != null");
				if (login.getStatus() == 1) {
					DemoLogger.info(logTag, "login.getStatus() == 1");
					LoginParams.saveLoginInfo(context, login, true);
				} else if (login.getStatus() == -115) {
					DemoLogger.info(logTag, "login.getStatus() == -115");
					if (login.getMsg() != null) {
						errorMessages.put(2027, login.getMsg());
					} else {
						errorMessages.put(2027, "此账号已在其他设备登录，请注销后再试");
					}
				} else {
					errorMessages.put(2028, "koken失效,请重试");
				}
			} else {
				errorMessages.put(2028, "koken失效,请重试");
			}
			errorMessages.put(2028, "koken失效,请重试");
			retrieveParams.put("GetServerAccountFail", "登录失败，请重试");
			isValid = false;
		} else if (1 != serviceDate.getStatus()) {
			retrieveParams.put("GetServerAccountFail", serviceDate.getMsg());
			errorMessages.put(2015, serviceDate.getMsg());
			isValid = false;
		} else {
			// Only the first returned account is checked for a non-empty account and password; an
			// empty list is reported as 2026 like an empty account.
			List<Accounts> accounts = serviceDate.getFields().getAccounts();
			String account = accounts.isEmpty() ? null : accounts.get(0).getAccount();
			String password = accounts.isEmpty() ? null : accounts.get(0).getPassword();
			if (account != null && password != null && account.length() != 0 && password.length() != 0) {
				isValid = true;
			} else {
				errorMessages.put(2026, "获取服务器账号异常");
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * 退出重认证
	 * @param ssid 要下线的热点名称
	 * @param local 是否为本地帐号
	 */
	public boolean logout(String ssid, boolean local) {
		// Sends the portal logout stored for the SSID's family, then decides success by checking
		// whether the device is still online on apSsid.
		boolean isLocalLogoutSuccess = false;// logout is local account flow
		boolean isServerLogoutSuccess = false;// logout is server account flow
		boolean isLocalPingBaidu = false;
		boolean isMatchLocalSsid = false;
		boolean isServerPingBaidu = false;
		boolean isMatchServerSsid = false;
		String responseStr="";
		// SSIDs are compared ignoring case. The three cmccAuth SSIDs share the family 1 keys, the
		// two chinaNetAuth SSIDs the family 3 keys, and the unicomAuth SSID the family 2 keys. Any
		// other SSID sends nothing and leaves responseStr empty.
		if ("CMCC".equalsIgnoreCase(ssid)) {
			String logoutUrl = SharedPrefsHelper.getString(context,
					"CMCC_KEY_logoffUrl");
			String logoutParams = SharedPrefsHelper.getString(context,
					"CMCC_KEY_logoutReq");
			String cookie = SharedPrefsHelper.getString(context,
					"CMCC_KEY_cookie");
			String userAgent = SharedPrefsHelper.getString(context,
					"cmcc_logout_userAgent");
			// A request is sent only when both the URL and the parameters were stored. A failed
			// logout is retried once, and the response body is kept for the page report.
			if (logoutUrl != null && !"".equals(logoutUrl)
					&& logoutParams != null && !"".equals(logoutParams)) {
				cmccAuth.initSession(cookie);
				if (!cmccAuth.logout(logoutUrl, logoutParams, userAgent)) {
					cmccAuth.logout(logoutUrl, logoutParams, userAgent);
				}
				responseStr=cmccAuth.httpClient.getResponseBody();
			}
		}else if ("CMCC-WEB".equalsIgnoreCase(ssid)) {
			String logoutUrl = SharedPrefsHelper.getString(context,
					"CMCC_KEY_logoffUrl");
			String logoutParams = SharedPrefsHelper.getString(context,
					"CMCC_KEY_logoutReq");
			String cookie = SharedPrefsHelper.getString(context,
					"CMCC_KEY_cookie");
			String userAgent = SharedPrefsHelper.getString(context,
					"cmcc_logout_userAgent");
			if (logoutUrl != null && !"".equals(logoutUrl)
					&& logoutParams != null && !"".equals(logoutParams)) {
				cmccAuth.initSession(cookie);
				if (!cmccAuth.logout(logoutUrl, logoutParams, userAgent)) {
					cmccAuth.logout(logoutUrl, logoutParams, userAgent);
				}
				responseStr=cmccAuth.httpClient.getResponseBody();
			}
		} else if ("CMCC-edu".equalsIgnoreCase(ssid)) {
			String logoutUrl = SharedPrefsHelper.getString(context,
					"CMCC_KEY_logoffUrl");
			String logoutParams = SharedPrefsHelper.getString(context,
					"CMCC_KEY_logoutReq");
			String cookie = SharedPrefsHelper.getString(context,
					"CMCC_KEY_cookie");
			String userAgent = SharedPrefsHelper.getString(context,
					"cmcc_logout_userAgent");
			if (logoutUrl != null && !"".equals(logoutUrl)
					&& logoutParams != null && !"".equals(logoutParams)) {
				cmccAuth.initSession(cookie);
				if (!cmccAuth.logout(logoutUrl, logoutParams, userAgent)) {
					cmccAuth.logout(logoutUrl, logoutParams, userAgent);
				}
				responseStr=cmccAuth.httpClient.getResponseBody();
			}
		}
		else if ("ChinaNet".equalsIgnoreCase(ssid)) {
			String logoutUrl = SharedPrefsHelper.getString(context,
					"NET_KEY_logoffUrl");
			String authClass = SharedPrefsHelper.getString(context,
					"chinaNetAuthClass");
			boolean loggedOut = false;
			if (logoutUrl != null && !"".equals(logoutUrl)) {
				loggedOut = chinaNetAuth.logout(logoutUrl, 
						authClass);
				if (!loggedOut) {
					loggedOut = chinaNetAuth.logout(logoutUrl,
							authClass);
				}
				responseStr=chinaNetAuth.httpClient.getResponseText();
			}
			DemoLogger.error(logTag,"电信是否下线成功==="+loggedOut+"\n"+responseStr);
		}
		else if ("ChinaUnicom".equalsIgnoreCase(ssid)){
			String logoutUrl = SharedPrefsHelper.getString(context,
					"UNICOM_KEY_logoffUrl");
			String logoutParams = SharedPrefsHelper.getString(context,
					"UNICOM_LOGOUT_PARAMS");
			String logoutUserAgent=SharedPrefsHelper.getString(context, "unicom_logout_userAgent");
			boolean loggedOut = false;
			if (logoutUrl != null && !"".equals(logoutUrl)) {
				loggedOut = unicomAuth.logout(logoutUrl, logoutParams, logoutUserAgent);
				if (!loggedOut) {
					loggedOut = unicomAuth.logout(logoutUrl, logoutParams,
							logoutUserAgent);
				}
				// The stored user agent picks which of unicomAuth's two HTTP clients holds the
				// response.
				if (logoutUserAgent!=null&&logoutUserAgent.equals("Chinaunicom /1.0 (Wlan Client;iOS4.1)")) {
					responseStr=unicomAuth.unicomClient.getResponseText();
				}else{
					responseStr=unicomAuth.genericClient.getResponseBody();
				}
			}
		}else if ("ChinaNet-edu".equalsIgnoreCase(ssid)) {
			String logoutUrl = SharedPrefsHelper.getString(context,
					"NET_KEY_logoffUrl");
			String authClass = SharedPrefsHelper.getString(context,
					"chinaNetAuthClass");
			boolean loggedOut = false;
			if (logoutUrl != null && !"".equals(logoutUrl)) {
				loggedOut = chinaNetAuth.logout(logoutUrl, authClass);
				if (!loggedOut) {
					loggedOut = chinaNetAuth.logout(logoutUrl,
							authClass);
				}
				responseStr=chinaNetAuth.httpClient.getResponseText();
			}
		} 
		// The ping goes through cmccAuth's checker whichever family logged out, and apSsid, not
		// ssid, is compared case-sensitively with the current SSID.
		if (local) {
			isLocalPingBaidu = cmccAuth.checker.ping();
			String connectedSsid = NetUtil.getCurrentSsid(context);
			isMatchLocalSsid = apSsid.equals(connectedSsid);

			if (isLocalPingBaidu) {
				localLogoutParams.put("LocalAccountLogOutPingBaidu","success");
			} else {
				localLogoutParams.put("LocalAccountLogOutPingBaidu","fail");
			}

			if (isMatchLocalSsid) {
				localLogoutParams.put("LocalAccountLogOutMatchSSID","success");
			} else {
				localLogoutParams.put("LocalAccountLogOutMatchSSID","fail");
			}

			// Still online on the same SSID is recorded as a failed logout. When a response was
			// received, both the stored login page and the logout response are reported. Failing
			// either check counts as success.
			if (isLocalPingBaidu && isMatchLocalSsid) {
				if(responseStr.length()>0)
				{
					/**上报认证网页*/
					String strParam = AppUtils.getStringFromDb(context, "response_info");
					uploadLogoutPortal(strParam, "LogoutPortalPage");
					/**上报登出网页*/
					uploadLogoutPortal(responseStr, "LogoutResultPortalPage");
				}
				
				localLogoutParams.put("LocalAccountLogOut","fail");
			} else {
				isLocalLogoutSuccess = true;
				localLogoutParams.put("LocalAccountLogOut","success");
			}

		} else {
			isServerPingBaidu = cmccAuth.checker.ping();
			String connectedSsid = NetUtil.getCurrentSsid(context);
			isMatchServerSsid = apSsid.equals(connectedSsid);

			if (isServerPingBaidu) {
				this.serverLogoutParams.put("ServerAccountLogOutPingBaidu","success");
			} else {
				this.serverLogoutParams.put("ServerAccountLogOutPingBaidu","fail");
			}

			if (isMatchServerSsid) {
				this.serverLogoutParams.put("ServerAccountLogOutMatchSSID","success");
			} else {
				this.serverLogoutParams.put("ServerAccountLogOutMatchSSID","fail");
			}

			if (isServerPingBaidu && isMatchServerSsid) {
				if(responseStr.length()>0)
				{
					/**上报认证网页*/
					String strParam = AppUtils.getStringFromDb(context, "response_info");
					uploadLogoutPortal(strParam, "LogoutPortalPage");
					/**上报登出网页*/
					uploadLogoutPortal(responseStr, "LogoutResultPortalPage");
				}
				this.serverLogoutParams.put("ServerAccountLogOut","fail");
			} else {
				isServerLogoutSuccess = true;
				this.serverLogoutParams.put("ServerAccountLogOut","success");
			}
		}
		// Only one branch runs, so the result is that branch's success flag.
		return isLocalLogoutSuccess || isServerLogoutSuccess;
	}
	/**
	 * 申请用户认证
	 * @param jsonStringParams 用户认证参数
	 */
	public ServiceDate requestUserLogin(String jsonStringParams) {
		return accountClient.requestUserLogin(jsonStringParams);
	}
	
	/**
	 * Skips a null or empty page. Otherwise it saves the page under the given event name, with the
	 * saved AP MAC, the address and apSsid.
	 */
	private void uploadLogoutPortal(String page, String event){
		/*上报事件*/
		
			if(page!=null&&page.length()>0){
				Address addr = AppUtils.getSavedAddress(context);
				String strParam = page;
				Map<String,Object> params = new HashMap<String, Object>();
				params.put("LogoutPortalApMac", SharedPrefsHelper.getString(context, "apMacAddr"));
				params.put("LogoutPortalLatitude", String.valueOf(addr.getLatitude()));
				params.put("LogoutPortalLongitude", String.valueOf(addr.getLongitude()));
				params.put("ApName", apSsid);
				params.put("Province", addr.getProvince());
				params.put("City", addr.getCity());
				params.put("LogoutPortalAddress", addr.getProvince()+addr.getCity()+addr.getDistrict()+addr.getStreet()+addr.getStreetNumber());
				params.put("LogoutPortalPage", strParam);
				AppUtils.saveEvent(context, event, params, NetUtil.currentTime());
			}
			
		
	}
	/**
	 * 是否联网
	 * @return 联网true, 否则false
	 */
	public boolean isOnline() {
		// Online status is judged by a ping through accountClient's HTTP client.
		return accountClient.http.ping();
	}
	/**
	 * Builds a failure response without any request in two cases: a missing device id gives status
	 * -6 and carrier id 0 gives -66, which checkServerAccount turns into 2006 and 2030. Otherwise
	 * the server's response is returned, or null when none arrived.
	 */
	public ServiceDate requestServerAccount() {
		
		Map<String, Object> params;
		ServiceDate accountsInfo = new ServiceDate();
		if (null == NetUtil.getDeviceId(context)) {
			accountsInfo.setStatus(-6);
			accountsInfo.setMsg("该设备不被支持");
		} else {
			int apid = AppUtils.getCarrierId(apSsid);
			if (apid == 0) {
				// apid为0表示SDK状态异常
				accountsInfo.setStatus(-66);
				accountsInfo.setMsg("sdk状态错误,请重试");
			} else {
				Address addr = AppUtils.getSavedAddress(context);				
				params = new HashMap<String, Object>();
				params.put("token", SharedPrefsHelper.getString(context, "STRING_TOKEN"));
				params.put("userId", LoginParams.getUserId(context));
				params.put("apid", apid);
				// networkType carries the SSID currently joined, and nation is sent as null.
				params.put("networkType", NetUtil.getCurrentSsid(context));
				params.put("city", addr.getCity());
				params.put("province", addr.getProvince());
				params.put("nation", null);
				params.put("time", NetUtil.currentTime());
				accountsInfo = requestServerAccounts(JsonUtil.toJson(params));
				if (accountsInfo == null) {
					accountsInfo = null;
				}
			}
		}
		return accountsInfo;
	}
	/**
	 * 请求服务器取帐号
	 * @param jsonStringParams 
	 * @return 帐号
	 */
	public ServiceDate requestServerAccounts(String jsonStringParams) {
		return accountClient.requestApAccount(jsonStringParams);
	}

	public void removeSsid(String ssid) {
		// Removes the first configured entry with the exact quoted SSID; nothing happens when none
		// matches.
		WifiConfiguration wConfig = findConfiguredNetwork(ssid);
		if (wConfig != null) {
			DemoLogger.info(logTag, "removeSsid:" + wConfig.SSID);
			wifiManager.removeNetwork(wConfig.networkId);
		}
	}
	public ServiceDate sendHeartbeat(String jsonStringParams) {
		return accountClient.requestHeart(jsonStringParams);
	}
	
	/**
	 * 保存当前AP的MAC地址和ID
	 */
	void saveCurrentApInfo() {
		// The carrier id is stored as text under apID, and the colon-free BSSID under apMacAddr.
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		if (wInfo != null && wInfo.getBSSID() != null) {
			String mac = wInfo.getBSSID().replace(":", "");
			SharedPrefsHelper.putString(context, "apMacAddr", mac);
			SharedPrefsHelper.putString(context, "apID", AppUtils.getCarrierId(apSsid)+"");
		}
	}
	
	
	/**
	 * 将服务器返回的账号保存至本地
	 * @param serviceDate 服务器返回的帐号
	 * @param isLocal 是否为本地帐号
	 * @param accountId 本次连接成功的帐号，如服务器返回10个帐号，第5个帐号为本次认证成功的帐号
	 */
	private void saveAuthState(ServiceDate serviceDate, boolean isLocal, int accountId) {
		// accountId comes from authedAccountId. Type 1 is local, 0 is server.
		SharedPrefsHelper.putInt(context, "AuthAccountType", isLocal ? 1 : 0);
		SharedPrefsHelper.putInt(context, "AuthAccount", accountId);
		// The response is saved only when it holds accounts, so a local success keeps the last
		// saved server accounts for autoConnect.
		if (serviceDate != null && serviceDate.getFields() != null
				&& serviceDate.getFields().getAccounts() != null
				&& serviceDate.getFields().getAccounts().size() > 0) {
			// The whole response is stored as encrypted JSON, and autoConnect decrypts it with the
			// same false flag.
			String serverAccount = AppUtils.encryptViaJni(JsonUtil.toJson(serviceDate), false);
			SharedPrefsHelper.putString(context, "ServerAccount",serverAccount);
		}
	}
	public ServiceDate requestNotifyConnection(String jsonParams) {
		return accountClient.requestNotifyConnection(jsonParams);
	}
	public String uploadApInfo(String jsonParams) {
		return accountClient.uploadApInfo(jsonParams);
	}
	public ServiceDate uploadEvent(String jsonParams) {
		return accountClient.uploadEvent(jsonParams);
	}
	
	/**
	 * 请求服务器下线
	 * @param jsonStringParams 请求参数
	 */
	public ServiceDate requestLogout(String jsonStringParams) {
		return accountClient.requestLogout(jsonStringParams);
	}

	public ServiceDate logoutServer(boolean local){
		Map<String, Object> params = new HashMap<String, Object>();
		// A request is sent only when local is false. On failure the error is logged and null is
		// returned, just as in the local case.
		if (!local) {
			try {
				params.put("userId", LoginParams.getUserId(context));
				params.put("token", SharedPrefsHelper.getString(context, "STRING_TOKEN"));
				params.put("time", NetUtil.currentTime());
				return requestLogout(JsonUtil.toJson(params));
			} catch (Exception e) {
				e.printStackTrace();
				DemoLogger.error(logTag, "logout error "+e.toString());
			}
		}
			return null;
	}
	
	/**
	 * 上传版本号
	 * @param context Android上下文环境
	 */
	public void uploadAccountVersion(Context context) {
		// The address is read with the instance context and the other values with the context
		// passed in. An empty stored version is sent as 0, so a stored 12 is sent as 12 and an
		// empty one as 0. os is fixed at 0 and nation at a fixed text.
		Address addr=AppUtils.getSavedAddress(this.context);
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("userId", LoginParams.getUserId(context));
		params.put("token", SharedPrefsHelper.getString(context, "STRING_TOKEN"));
		String version = SharedPrefsHelper.getString(context,
				"clientAccountsVersion");
		params.put("accountVersion", Integer.valueOf("".equals(version) ? "0" : version));
		params.put("os", 0);
		params.put("city", addr.getCity());
		params.put("province", addr.getProvince());
		params.put("nation", "中国");
		params.put("time", NetUtil.currentTime());
		accountClient.updateAccounts(context, JsonUtil.toJson(params));
	}

	/**
	 * 连接指定名称的开放热点
	 * @param ssid 要连接热点的名称
	 */
	public void connectWifi(String ssid) {
		// Joins an open network by name without reporting failure back; exceptions are logged and
		// swallowed. waitForWifiConnect detects success only through apConnected.
		try {
			DemoLogger.error(logTag,"===============connWifiAP()=================="+"ssid="+ssid);
			WifiConfiguration config;
			if (wifiManager == null) {
				wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
			}
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info != null) {
				DemoLogger.error(logTag,"winfo.getSSID()=" + info.getSSID());
			}
			// 如果已连接到指定AP 则跳过联网
			if ((info != null) && (info.getSSID() != null)
					&& ssid.equalsIgnoreCase(info.getSSID().replace("\"",""))) {
						
				// The target counts as joined only when the WifiInfo SSID, with quotes stripped,
				// and NetUtil's current SSID both match ignoring case. Then apConnected is set and
				// no network is added.
				if (ssid.equalsIgnoreCase(NetUtil.getCurrentSsid(context))) {	
					DemoLogger.info(logTag, "系统当前热点已经是目标热点了");
					apConnected = true;
					return;
				}
			}

			// 如果当前WiFi已连上某个网络则主动断开
			if ((info != null && info.getSSID() != null)
					&& !info.getSSID().equals("0x")
					&& !"".equals(info.getSSID()) && !"null".equals(info.getSSID())
					&& !ssid.equals(info.getSSID().replace("\"", ""))) {
				// When another network is joined, its configured entry is looked up and
				// enableNetwork is called on it with disableOthers false. An empty SSID, the text
				// null or the literal 0x does not count as joined.
				config = findConfiguredNetwork(info.getSSID().replace("\"", ""));
				if (config != null) {
					DemoLogger.info(logTag, "禁用当前热点：" + config.SSID);
					wifiManager.enableNetwork(config.networkId, false);
				}
			}
			// A new open entry is added on each call rather than reusing a configured one.
			config = createOpenConfiguration(ssid);
			DemoLogger.info(logTag, "开始加入热点：" + ssid);
			int netID = wifiManager.addNetwork(config);
			DemoLogger.info(logTag, "netID=" + netID);
			// disableOthers true makes the new entry the only enabled network, and
			// saveConfiguration persists the list.
			wifiManager.enableNetwork(netID, true);
			wifiManager.saveConfiguration();
		} catch (Exception e) {
			DemoLogger.error(logTag, "==connWifiAP exception==");
			e.printStackTrace();
		}
	}

}
