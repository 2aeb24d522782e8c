package com.bralazo.lock.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.utils.ToastUtil;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.ShareActivity;
import com.bralazo.lock.wifi.ShareSession;

import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NewsDetailWebViewClient extends WebViewClient {

	final NewsDetailWebView activity;

	NewsDetailWebViewClient(NewsDetailWebView activity) {
		this.activity = activity;
	}

	public void onPageFinished(WebView view, String url) {
		this.activity.progressBar.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.activity.progressBar.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		this.activity.progressBar.setVisibility(View.GONE);
		this.activity.netErrorLayout.setVisibility(View.VISIBLE);
		this.activity.webView.setVisibility(View.GONE);
		this.activity.bottomLayout.setVisibility(View.GONE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view, url);
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.equals("lock://exchange")) {
			Intent i = new Intent();
			i.setClass(this.activity, MainActivity.class);
			i.putExtra("action", "exchange");
			// Every branch that returns to MainActivity uses this same flag value; only the action
			// extra differs.
			i.setFlags(1207959552);
			this.activity.startActivity(i);
		} else {
			if (url.startsWith("lock://external?")) {
				// A missing or empty pkg shows a refresh toast, and a package that is not
				// installed shows a not-installed toast. Only an installed package is launched.
				Map paramsMap = NewsDetailWebView.parseQuery("lock://external?", url);
				String pkg = (String) paramsMap.get("pkg");
				if (pkg == null || "".equals(pkg)) {
					ToastUtil.showToast(this.activity, "请刷新", 2000);
				} else if (DeviceInfo.isPackageMissing(this.activity, pkg)) {
					ToastUtil.showToast(this.activity, "该应用未安装", 2000);
				} else {
					AppHelper.launchApp(this.activity, pkg);
				}
			} else {
				if (url.startsWith("lock://web?")) {
					Map paramsMap = NewsDetailWebView.parseQuery("lock://web?", url);
					String destUrl = (String) paramsMap.get("url");
					// An empty or missing url parameter does nothing but still returns true.
					if (destUrl != null && !"".equals(destUrl)) {
						// When logged in (status 1), uid and token are appended to the link.
						// Otherwise the link opens unchanged. The token is the MD5 of device id,
						// uid, MD5(password plus a fixed suffix) and a second fixed suffix, so it
						// changes with the device, the account or the password.
						if (((LockApplication) this.activity.getApplication()).getLoginStatus() == 1) {
							String uid = String.valueOf(((LockApplication) this.activity.getApplication()).getUserInfo().getUid());
							String password = String.valueOf(((LockApplication) this.activity.getApplication()).getUserInfo().getPassword());
							String deviceId = DeviceInfo.getDeviceId(this.activity);
							String token = AppHelper.md5(deviceId + uid + AppHelper.md5(password + "PASSWORD_SALT") + "TOKEN_SECRET");
							// Any failure to start the view intent, such as no app handling the
							// URI, is swallowed, so the link silently does nothing.
							try {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								// The separator depends on whether the URL already has a query:
								// "x?a=1" becomes "x?a=1&uid=7&token=…", while "x" becomes
								// "x?uid=7&token=…".
								Uri uri = Uri.parse(destUrl + (destUrl.contains("?") ? "&" : "?") + "uid=" + uid + "&token=" + token);
								intent.setData(uri);
								this.activity.startActivity(intent);
							} catch (Exception e) {

							}
						} else {
							try {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri uri = Uri.parse(destUrl);
								intent.setData(uri);
								this.activity.startActivity(intent);
							} catch (Exception e) {

							}
						}
					}
				} else {
					// show-dialog and hide-dialog only set dialogShown, which
					// NewsDetailKeyListener reads to decide whether back calls the page's back().
					if (url.equals("lock://back"))
						NewsDetailWebView.removeActivity(this.activity);
					else if (url.equals("lock://show-dialog"))
						this.activity.dialogShown = true;
					else if (url.equals("lock://hide-dialog"))
						this.activity.dialogShown = false;
					else if (url.equals("lock://wifi")) {
						Intent i = new Intent();
						i.setClass(this.activity, MainActivity.class);
						i.putExtra("action", "main");
						i.setFlags(1207959552);
						this.activity.startActivity(i);
					} else if (url.equals("lock://signin")) {
						Intent i = new Intent();
						i.setClass(this.activity, MainActivity.class);
						i.putExtra("action", "sigin");
						i.setFlags(1207959552);
						this.activity.startActivity(i);
					} else if (url.equals("lock://invite")) {
						// Inviting needs login status 1; otherwise the login prompt is shown
						// instead of sharing.
						if (((LockApplication) this.activity.getApplication())
								.getLoginStatus() != 1) {
							this.activity.showConfirmDialog();
						} else {
							String jsonStr = ((LockApplication) this.activity
									.getApplication()).appConfig.getShareTexts();
							try {
								int configId;
								JSONArray jsonArray = new JSONArray(jsonStr);
								int length = jsonArray.length();
								Random random = new Random();
								// With 3 entries, nextInt(3) picks 0 to 2. With an empty array,
								// max avoids nextInt(0), but getJSONObject(0) then throws, which
								// skips every ShareSession update.
								configId = random.nextInt(Math.max(1, length));
								JSONObject jsonObject = jsonArray.getJSONObject(configId);
								
								ShareSession.getInstance().resetShareText();
								ShareSession.getInstance().setShareUrl("http://api.app-download.example/v1/download/");
								// Every "$" in title and write becomes the invite count: "$
								// friends" with 4 invites reads "4 friends".
								ShareSession.getInstance().setShareTitle(jsonObject.getString("title").replace("$",String.valueOf(((LockApplication) this.activity.getApplication()).getUserInfo().getInviteCount())));
								ShareSession.getInstance().setShareText(jsonObject.getString("write").replace("$",String.valueOf(((LockApplication) this.activity.getApplication()).getUserInfo().getInviteCount())));
								
							} catch (JSONException e) {
							}
							// ShareActivity opens even if the JSON step failed, showing whatever
							// ShareSession already held.
							Bundle bundle = new Bundle();
							bundle.putString("eventType", "TYPE_A2");
							bundle.putString("from", "main_activity");
							AppHelper.startActivityWithExtras(this.activity, ShareActivity.class, bundle);
						}
					} else if (url.equals("lock://me")) {
						Intent i = new Intent();
						i.setClass(this.activity, MainActivity.class);
						i.putExtra("action", "my");
						i.setFlags(1207959552);
						this.activity.startActivity(i);
					} else {
						return super.shouldOverrideUrlLoading(view, url);
					}
				}
			}
		}
		return true;
	}

}
