/*
 * Logs in through HttpClientRequester. A probe GET that returns the online page gives 2; otherwise
 * the loginform is read and each candidate from PortalPage.accounts is posted until a reply
 * carries a logoutform. That form's action, joined with its fields as a query string, becomes
 * logoffUrl, and PortalPage.checkOnline gives the final code. Results stay in the fields until the
 * next login call resets them, and logout expects logoffUrl and httpMode to be passed back.
 */
package com.evtatix.demo.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.evtatix.demo.entity.Accounts;
import com.evtatix.demo.entity.ApAccount;
import com.evtatix.demo.entity.ClientAccount;
import com.evtatix.demo.tools.AppUtils;

/**
 * 中国电信（ChinaNet、ChinaNet-edu）portal 认证，以 CDMA+WLAN 客户端（HttpClientRequester，GB2312）
 * 取登录页并以 UserName/PassWord 表单认证。下线地址带下线参数；httpMode（"http"/"https"）是认证地址的协议，
 * 下线时交回。返回码同 PortalLogin。
 */
public class ChinaNetPortalLogin {

	private static final String USER_FIELD = "UserName";
	private static final String PASSWORD_FIELD = "PassWord";

	/** 最近一次登录是否通过了 portal 认证 */
	public boolean loginSuccess = false;
	/** 下线地址（带参数） */
	public String logoffUrl = null;
	public String httpMode = "http";
	public HttpClientRequester httpClient = new HttpClientRequester();
	private HttpHelper checker = new HttpHelper();

	private int accountIndex = 0;
	private int currentAccountId = 0;
	private List<ApAccount> apAccounts = new ArrayList<ApAccount>();

	public int login(Context context, String ssid, List<Accounts> serverAccounts,
			List<ClientAccount> localAccounts, boolean relogin) {
		// These are cleared first so that an early return such as -3 does not leave the previous
		// call's account or failures readable.
		loginSuccess = false;
		logoffUrl = null;
		accountIndex = 0;
		currentAccountId = 0;
		apAccounts = new ArrayList<ApAccount>();
		if (!httpClient.sendGet(false, PortalPage.PROBE_URL)) {
			return -3;
		}
		String page = httpClient.getResponseText();
		if (PortalPage.isOnlinePage(page)) {
			return 2;
		}
		// The raw login page is stored before it is parsed, so it is kept even when the form is
		// missing and -1 is returned.
		AppUtils.saveStringToDb(context, "response_info", page);
		String action = PortalPage.formAction(page, "loginform");
		if (action == null) {
			return -1;
		}
		// Only the action's prefix picks the mode, so a relative action such as /auth is treated
		// as http.
		httpMode = action.startsWith("https") ? "https" : "http";
		Map<String, String> form = PortalPage.formFields(page, "loginform");
		// One form map is reused for every account and only the two credential fields are
		// overwritten, so the login page's hidden inputs go along with each attempt.
		for (ClientAccount clientAccount : PortalPage.accounts(context, serverAccounts, localAccounts, relogin)) {
			accountIndex++;
			form.put(USER_FIELD, clientAccount.getAccount());
			form.put(PASSWORD_FIELD, clientAccount.getPassword());
			if (!httpClient.sendPost("https".equals(httpMode), action, PortalPage.pairs(form))) {
				apAccounts.add(PortalPage.failure(clientAccount, "-3", "portal无响应"));
				continue;
			}
			String result = httpClient.getResponseText();
			String logoutAction = PortalPage.formAction(result, "logoutform");
			if (logoutAction != null) {
				loginSuccess = true;
				currentAccountId = clientAccount.getId();
				logoffUrl = logoutAction + "?" + PortalPage.query(PortalPage.formFields(result, "logoutform"));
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

	/** 最近一次登录试过的帐号数 */
	public int getAccountIndex() {
		return accountIndex;
	}

	public int getCurrentAccountId() {
		return currentAccountId;
	}

	/** 认证失败的帐号 */
	public List<ApAccount> getApAccounts() {
		return apAccounts;
	}

	/** 向 portal 下线，portal 回到登录页即为成功 */
	public boolean logout(String url, String httpMode) {
		return httpClient.sendGet("https".equals(httpMode), url)
				&& PortalPage.formAction(httpClient.getResponseText(), "loginform") != null;
	}
}
