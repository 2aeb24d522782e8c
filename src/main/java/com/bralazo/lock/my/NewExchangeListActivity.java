/*
 * Opens a web page in an embedded WebView and passes the current user's details in its address.
 * initView binds the views and enables JavaScript, DOM storage, geolocation, multiple windows and
 * the WebView database, which is kept in a private app directory. It hands page, key and download
 * events to separate listener classes and then loads the page once. The request parameters start
 * from DeviceInfo's device parameters, gain uid, pnum, pw and app_id, and travel as one JSON value
 * in the data query parameter.
 */
package com.bralazo.lock.my;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.R;

import java.net.URLEncoder;
import java.util.Map;

public class NewExchangeListActivity extends LockBaseActivity{

	WebView webView;

	ProgressBar loadingBar;
	RelativeLayout topLayout;
	LinearLayout netErrorLayout;

	private RelativeLayout backLayout;

	int backMode = 0;

	private LockApplication app;

	@Override
	public final void initView() {
		setContentView(R.layout.new_paylist);
		webView = (WebView) findViewById(R.id.wv_paylist);
		netErrorLayout = (LinearLayout) findViewById(R.id.ll_net_error);
		loadingBar = (ProgressBar) findViewById(R.id.pb_web_loading);
		topLayout = (RelativeLayout) findViewById(R.id.rl_ne_top);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new ExchangeBackClickListener(this));
		app = (LockApplication) getApplication();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Caching is turned off, so every load of the page goes to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true);

		webSettings.setDatabaseEnabled(true);
		String dir = this.getApplicationContext()
		    .getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);

		webSettings.setSupportMultipleWindows(true);
		webView.setWebViewClient(new ExchangeWebViewClient(this));
		webView.setOnKeyListener(new ExchangeKeyListener(this));
		webView.setDownloadListener(new WebDownloadListener(this));

		// removeJavascriptInterface exists only from API level 11, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		String url = null;
		// The put calls below overwrite any device parameter that has the same key.
		Map temp = DeviceInfo.parseQueryString(DeviceInfo.buildRequestParams(this));
		temp.put("uid", app.getUserInfo().getUid() + "");
		temp.put("pnum", app.getUserInfo().getPhoneNumber());
		temp.put("pw", app.getUserInfo().getPassword());
		temp.put("app_id", "1");


		String json = DeviceInfo.toJsonString(temp);
		// URL-encodes the JSON so its braces, quotes and commas arrive as a single query value;
		// for example {"app_id":"1"} becomes %7B%22app_id%22%3A%221%22%7D.
		String query = "data" + "=" + URLEncoder.encode(json);
		url = "http://b.shop.example/webpaylist.do?" + query;
		webView.loadUrl(url);

	}

	@Override
	public void controlClick(View view) {
	}

	@Override
	public final void handleMessage(Message message) {
	}
}
