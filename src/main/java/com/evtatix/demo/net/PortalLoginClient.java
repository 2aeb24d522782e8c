/*
 * Logs in through HttpConnector. A probe GET that already shows the online page returns 2;
 * otherwise the loginform is read and each account is posted as a URL-encoded body until a reply
 * carries a logoutform. That form's fields are kept in responseParams and also appended to
 * logoutUrl. logout takes those fields back as JSON together with the saved User-Agent. Only the
 * client agent string selects unicomClient; any other value goes through genericClient with UTF-8.
 */
package com.evtatix.demo.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.evtatix.demo.common.util.JsonUtil;
import com.evtatix.demo.core.WifiInConstants;
import com.evtatix.demo.entity.Accounts;
import com.evtatix.demo.entity.ApAccount;
import com.evtatix.demo.entity.ClientAccount;
import com.evtatix.demo.tools.AppUtils;

/**
 * 中国联通（ChinaUnicom）portal 认证，以联通客户端标识（HttpConnector，手动跟随重定向）取登录页并以
 * username/password 表单认证。返回码同 PortalLogin。下线时按保存的 User-Agent 选客户端：联通客户端标识
 * 用 unicomClient，其它用 genericClient。
 */
public class PortalLoginClient {

	private static final String USER_FIELD = "username";
	private static final String PASSWORD_FIELD = "password";

	/** 最近一次登录是否通过了 portal 认证 */
	public boolean loggedIn = false;
	/** 下线地址（带下线参数） */
	public String logoutUrl = null;
	/** 认证成功页给出的下线参数 */
	public Map<String, String> responseParams = null;
	public String userAgent = WifiInConstants.USER_AGENT_UNICOM;
	public HttpConnector unicomClient = new HttpConnector();
	public HttpRequester genericClient = new HttpRequester();
	private HttpHelper checker = new HttpHelper();

	private int accountId = 0;
	private List<ApAccount> accountResults = new ArrayList<ApAccount>();

	public int login(Context context, String ssid, List<Accounts> serverAccounts,
			List<ClientAccount> localAccounts, boolean relogin) {
		loggedIn = false;
		logoutUrl = null;
		responseParams = null;
		accountId = 0;
		accountResults = new ArrayList<ApAccount>();
		userAgent = WifiInConstants.USER_AGENT_UNICOM;
		if (!unicomClient.doGet(false, PortalPage.PROBE_URL)) {
			return -3;
		}
		String page = unicomClient.getResponseText();
		if (PortalPage.isOnlinePage(page)) {
			return 2;
		}
		AppUtils.saveStringToDb(context, "response_info", page);
		String action = PortalPage.formAction(page, "loginform");
		if (action == null) {
			return -1;
		}
		Map<String, String> form = PortalPage.formFields(page, "loginform");
		// The form map is shared by all attempts, so the login page's hidden inputs are sent along
		// with each account's credentials.
		for (ClientAccount clientAccount : PortalPage.accounts(context, serverAccounts, localAccounts, relogin)) {
			form.put(USER_FIELD, clientAccount.getAccount());
			form.put(PASSWORD_FIELD, clientAccount.getPassword());
			// This doPost takes the body as one encoded string rather than pairs, and query always
			// encodes it as UTF-8.
			if (!unicomClient.doPost(action.startsWith("https"), action, PortalPage.query(form))) {
				accountResults.add(PortalPage.failure(clientAccount, "-3", "portal无响应"));
				continue;
			}
			String result = unicomClient.getResponseText();
			logoutUrl = PortalPage.formAction(result, "logoutform");
			if (logoutUrl != null) {
				loggedIn = true;
				accountId = clientAccount.getId();
				responseParams = PortalPage.formFields(result, "logoutform");
				// For example, action /logout with fields a=1 and b="x y" gives /logout?a=1&b=x+y.
				logoutUrl += "?" + PortalPage.query(responseParams);
				break;
			}
			accountResults.add(PortalPage.failure(clientAccount,
					PortalPage.formFields(result, "loginform").get("errcode"), PortalPage.message(result)));
		}
		if (!loggedIn) {
			return -2;
		}
		return PortalPage.checkOnline(context, ssid, checker);
	}

	public int getAccountId() {
		return accountId;
	}

	/** 认证失败的帐号 */
	public List<ApAccount> getAccountResults() {
		return accountResults;
	}

	/** 向 portal 下线，portal 回到登录页即为成功 */
	@SuppressWarnings("unchecked")
	public boolean logout(String url, String paramsJson, String ua) {
		// A null or empty string means there are no logout fields. Otherwise JsonUtil reads the
		// JSON object as a string map, so the JSON should come from responseParams.
		Map<String, String> params = paramsJson == null || "".equals(paramsJson)
				? new HashMap<String, String>() : JsonUtil.fromJson(paramsJson, Map.class);
		boolean sent;
		String body;
		if (WifiInConstants.USER_AGENT_UNICOM.equals(ua)) {
			sent = unicomClient.doPost(url.startsWith("https"), url, PortalPage.query(params));
			body = unicomClient.getResponseText();
		} else {
			sent = genericClient.doPost(url.startsWith("https"), url, PortalPage.pairs(params),
					WifiInConstants.CHARSET_UTF8, ua == null || "".equals(ua) ? WifiInConstants.USER_AGENT_MAC_SAFARI : ua);
			body = genericClient.getResponseBody();
		}
		// The post must go through and the reply must show the login form again; a reply without a
		// loginform counts as a failure.
		return sent && PortalPage.formAction(body, "loginform") != null;
	}
}
