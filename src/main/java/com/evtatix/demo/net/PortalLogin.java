/*
 * Runs a portal login that first returns 2 when the probe URL already answers 200. Otherwise it
 * fetches the login page through CookieHttpClient and tries the second User-Agent only when the
 * first page has no loginform. The session cookie from that fetch is copied into HttpRequester so
 * that the credential posts share the session. Accounts are posted in PortalPage.accounts order
 * until a reply has a logoutform, whose action and fields are kept for logout. Callers save the
 * cookie, URL and query string and hand them back through initSession and logout.
 */
package com.evtatix.demo.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.evtatix.demo.core.WifiInConstants;
import com.evtatix.demo.entity.Accounts;
import com.evtatix.demo.entity.ApAccount;
import com.evtatix.demo.entity.ClientAccount;
import com.evtatix.demo.tools.AppUtils;
import com.evtatix.demo.tools.DemoLogger;

/**
 * 中国移动（CMCC、CMCC-edu、CMCC-WEB）portal 认证。
 * 登录页经探测地址的重定向取得（带 JSESSIONID/PHPSESSID 会话 cookie），帐号以 USER/PWD 表单提交，
 * 页面为 GB2312。先用客户端标识 G3WLAN，取不到登录表单时再用桌面浏览器标识。
 * 返回码：1 认证成功，2 认证前已在线，3 认证成功但只有 ping 通，-1 登录页解析失败，-2 认证失败，
 * -3 登录页取不到，-4 认证后不能上网，-5 当前网络不是目标热点。
 */
public class PortalLogin {

	private static final String TAG = PortalLogin.class.getSimpleName();
	private static final String USER_FIELD = "USER";
	private static final String PASSWORD_FIELD = "PWD";

	/** 最近一次登录是否通过了 portal 认证 */
	public boolean loginSuccess = false;
	/** 取登录页和认证时用的 User-Agent */
	public String userAgent = WifiInConstants.G3WLAN_SSID;
	/** 认证与下线请求（带会话 cookie） */
	public HttpRequester httpClient = new HttpRequester();
	/** 联网检查 */
	public HttpHelper checker = new HttpHelper();
	/** 取登录页并记下会话 cookie */
	private CookieHttpClient pageClient = new CookieHttpClient();

	private String location = null;
	private String logoutUrl = null;
	private Map<String, String> logoutFields = null;
	private int retryCount = 0;
	private int accountId = 0;
	private String account = null;
	private List<ApAccount> apAccounts = new ArrayList<ApAccount>();

	/**
	 * @param authType 认证方式，1 为 portal 网页认证
	 * @param relogin 心跳失败后的重新登录（上次成功的帐号先试）
	 */
	public int login(int authType, Context context, String ssid, List<Accounts> serverAccounts,
			List<ClientAccount> localAccounts, boolean relogin) {
		// Per-call results are cleared up front so that an early return does not report the
		// previous call's account or failures.
		loginSuccess = false;
		location = null;
		logoutUrl = null;
		retryCount = 0;
		accountId = 0;
		account = null;
		apAccounts = new ArrayList<ApAccount>();
		if (checker.checkUrlStatus(PortalPage.PROBE_URL, true) == 200) {
			DemoLogger.info(TAG, "认证前已经可以上网");
			return 2;
		}
		String page = null;
		// Each agent is tried in turn, but a failed GET returns -3 at once without trying the next
		// one. If neither page has a loginform, location stays null and the second page is the one
		// saved.
		for (String agent : new String[]{WifiInConstants.G3WLAN_SSID, WifiInConstants.USER_AGENT_MAC_SAFARI}) {
			// userAgent keeps the agent that produced the form, and the credential posts below
			// reuse it.
			userAgent = agent;
			if (!pageClient.sendGet(false, PortalPage.PROBE_URL, WifiInConstants.CHARSET_GB2312, agent)) {
				return -3;
			}
			page = pageClient.getResponseText();
			location = PortalPage.formAction(page, "loginform");
			if (location != null) {
				break;
			}
		}
		AppUtils.saveStringToDb(context, "response_info", page);
		if (location == null) {
			return -1;
		}
		Map<String, String> form = PortalPage.formFields(page, "loginform");
		// This must come after the page fetch, because the cookie comes from that GET.
		httpClient.setCookie(pageClient.getCookie());
		for (ClientAccount clientAccount : PortalPage.accounts(context, serverAccounts, localAccounts, relogin)) {
			// Every account tried is counted, failed posts included; with three accounts and
			// success on the second, the count is 2.
			retryCount++;
			form.put(USER_FIELD, clientAccount.getAccount());
			form.put(PASSWORD_FIELD, clientAccount.getPassword());
			if (!httpClient.doPost(location.startsWith("https"), location, PortalPage.pairs(form),
					WifiInConstants.CHARSET_GB2312, userAgent)) {
				apAccounts.add(PortalPage.failure(clientAccount, "-3", "portal无响应"));
				continue;
			}
			String result = httpClient.getResponseBody();
			// This is overwritten on each reply, so after a run with no success it holds null.
			logoutUrl = PortalPage.formAction(result, "logoutform");
			if (logoutUrl != null) {
				loginSuccess = true;
				accountId = clientAccount.getId();
				account = clientAccount.getAccount();
				logoutFields = PortalPage.formFields(result, "logoutform");
				break;
			}
			apAccounts.add(PortalPage.failure(clientAccount,
					PortalPage.formFields(result, "loginform").get("errcode"), PortalPage.message(result)));
		}
		if (!loginSuccess) {
			return -2;
		}
		return PortalPage.checkOnline(context, ssid, checker);
	}

	/** 最近一次登录的 portal 认证地址 */
	public String takeLocation() {
		return location;
	}

	/** 最近一次登录试过的帐号数 */
	public int getRetryCount() {
		return retryCount;
	}

	public int getAccountId() {
		return accountId;
	}

	public String getAccount() {
		return account;
	}

	public String getLogoutUrl() {
		return logoutUrl;
	}

	/** 下线参数（不含 USER，调用方附加） */
	public String buildQueryString() {
		return logoutFields == null ? "" : PortalPage.query(logoutFields);
	}

	public String getCookie() {
		return httpClient.getCookie();
	}

	/** 认证失败的帐号 */
	public List<ApAccount> getApAccounts() {
		return apAccounts;
	}

	/** 恢复保存的会话 cookie，用于下线 */
	public void initSession(String cookie) {
		httpClient.setCookie(cookie);
	}

	/** 向 portal 下线，portal 回到登录页即为成功 */
	public boolean logout(String url, String params, String ua) {
		// A null or empty ua falls back to the agent from the last login.
		String agent = ua == null || "".equals(ua) ? userAgent : ua;
		// params is split on & and URL-decoded back into pairs. An entry with no '=' or an empty
		// name is dropped, so the string should be the one buildQueryString produced.
		return httpClient.doPost(url.startsWith("https"), url, PortalPage.pairs(PortalPage.parseQuery(params)),
				WifiInConstants.CHARSET_GB2312, agent)
				&& PortalPage.formAction(httpClient.getResponseBody(), "loginform") != null;
	}
}
