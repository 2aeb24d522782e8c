/*
 * Holds the parsing and ordering helpers that the three portal login classes share. Pages are
 * scanned with regular expressions: form finds the first form whose name matches, formAction and
 * formFields read its opening tag and inputs, and attr pulls one double-quoted attribute. accounts
 * builds the order in which accounts are tried, and checkOnline decides the final return code.
 * pairs, query and parseQuery move field maps to and from request bodies.
 */
package com.evtatix.demo.net;

import android.content.Context;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.evtatix.demo.common.util.NetUtil;
import com.evtatix.demo.core.SharedPrefsHelper;
import com.evtatix.demo.entity.Accounts;
import com.evtatix.demo.entity.ApAccount;
import com.evtatix.demo.entity.ClientAccount;

/**
 * 三家运营商认证类共用的步骤：portal 页面表单解析、帐号顺序、认证后的联网检查。
 * 登录页的表单名为 loginform，认证成功页带 logoutform（下线地址与参数），提示信息在 id="msg" 中。
 */
final class PortalPage {

	/** 探测地址：未认证时 portal 将其重定向到登录页，认证后返回百度首页 */
	static final String PROBE_URL = "http://www.baidu.com";

	private PortalPage() {
	}

	/** 名为 formName 的表单的 action，页面中没有该表单时为 null */
	static String formAction(String html, String formName) {
		String form = form(html, formName);
		// The action is read only from the opening tag, up to its first '>'. A form without an
		// action therefore gives null, the same as a missing form.
		return form == null ? null : attr(form.substring(0, form.indexOf('>')), "action");
	}

	/** 名为 formName 的表单中各 input 的 name 与 value，按出现顺序 */
	static Map<String, String> formFields(String html, String formName) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		String form = form(html, formName);
		if (form != null) {
			// Inputs without a name are skipped and a missing value becomes an empty string. A
			// repeated name keeps its first position but takes the last value, because
			// LinkedHashMap keeps the original insertion order when a key is put again.
			Matcher m = Pattern.compile("<input[^>]*>", Pattern.CASE_INSENSITIVE).matcher(form);
			while (m.find()) {
				String name = attr(m.group(), "name");
				String value = attr(m.group(), "value");
				if (name != null) {
					fields.put(name, value == null ? "" : value);
				}
			}
		}
		return fields;
	}

	/** 页面提示信息（id="msg" 的元素内容），没有时为空串 */
	static String message(String html) {
		// Only the text up to the first '<' is taken, so <p id="msg">Wrong <b>pwd</b></p> gives
		// "Wrong".
		Matcher m = Pattern.compile("id=\"msg\"[^>]*>([^<]*)<").matcher(html == null ? "" : html);
		return m.find() ? m.group(1).trim() : "";
	}

	/** 认证失败帐号的记录 */
	static ApAccount failure(ClientAccount account, String error, String msg) {
		ApAccount apAccount = new ApAccount();
		apAccount.setAccountId(account.getId());
		apAccount.setPassword(account.getPassword());
		apAccount.setError(error == null ? "" : error);
		apAccount.setMsg(msg);
		return apAccount;
	}

	/**
	 * 认证用的帐号：有服务器帐号时用服务器帐号，否则用本地帐号；重新登录时上次认证成功的帐号
	 * （AuthAccount）排在最前
	 */
	static List<ClientAccount> accounts(Context context, List<Accounts> serverAccounts,
			List<ClientAccount> localAccounts, boolean relogin) {
		List<ClientAccount> accounts = new ArrayList<ClientAccount>();
		// A non-null server list wins even when it is empty; then no accounts are returned and the
		// local list is not used.
		if (serverAccounts != null) {
			accounts.addAll(serverAccounts);
		} else if (localAccounts != null) {
			accounts.addAll(localAccounts);
		}
		if (relogin) {
			int lastId = SharedPrefsHelper.getInt(context, "AuthAccount", 0);
			for (int i = 0; i < accounts.size(); i++) {
				if (accounts.get(i).getId() == lastId) {
					// Moving the match to index 0 keeps the rest in order: ids [4,7,9] with a last
					// id of 9 become [9,4,7].
					accounts.add(0, accounts.remove(i));
					break;
				}
			}
		}
		return accounts;
	}

	/**
	 * 认证后的检查：1 百度首页可打开，3 只有 ping 通，-4 不能上网，-5 设备当前网络已不是目标热点
	 */
	static int checkOnline(Context context, String ssid, HttpHelper checker) {
		int code;
		// Code 1 needs a 200 from the probe. Otherwise a ping decides between 3 and -4, and -4
		// returns before the SSID is compared, case-insensitively.
		if (checker.checkUrlStatus(PROBE_URL, true) == 200) {
			code = 1;
		} else if (NetUtil.pingHost("baidu.com") == 0) {
			code = 3;
		} else {
			return -4;
		}
		return ssid.equalsIgnoreCase(NetUtil.getCurrentSsid(context)) ? code : -5;
	}

	/** 百度首页（已在线）：带新闻链接 */
	static boolean isOnlinePage(String body) {
		// The index must be above 0, so a marker at the very start of the body does not count.
		return body != null && (body.indexOf("news.baidu.com") > 0 || body.indexOf("m.baidu.com/news") > 0);
	}

	static List<NameValuePair> pairs(Map<String, String> fields) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			pairs.add(new BasicNameValuePair(field.getKey(), field.getValue()));
		}
		return pairs;
	}

	/** a=1&b=2 形式（URL 编码） */
	static String query(Map<String, String> fields) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> field : fields.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(field.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	static Map<String, String> parseQuery(String query) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		try {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return fields;
	}

	private static String form(String html, String formName) {
		if (html == null) {
			return null;
		}
		// formName goes into the pattern unquoted, so it must not contain regex metacharacters.
		// The lazy match stops at the first </form>.
		Matcher m = Pattern.compile("<form[^>]*name=\"" + formName + "\"[^>]*>.*?</form>",
				Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
		return m.find() ? m.group() : null;
	}

	private static String attr(String tag, String name) {
		// Only double-quoted values match, so name='x' or name=x gives null. \b keeps "name" from
		// matching inside "username".
		Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(tag);
		return m.find() ? m.group(1) : null;
	}
}
