/*
 * Full-screen WebView that loads the url extra from the Intent that launched it, with its own web,
 * chrome, download and key handlers. initView builds and configures the page. The back row returns
 * to MainActivity and removes this activity, and handleMessage ignores every message.
 */
package com.bralazo.lock.user;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bralazo.lock.my.WebDownloadListener;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;

public class AdLandingActivity extends LockBaseActivity {
	/**
	 * The webView, progressBar and errorLayout fields are package-private, so same-package helpers
	 * built with this activity can read them.
	 */
	WebView webView;
	ProgressBar progressBar;
	LinearLayout errorLayout;
	private LinearLayout backLayout;

	@Override
	public final void initView() {
		setContentView(R.layout.layout_ad_landing);
		errorLayout = (LinearLayout) findViewById(R.id.ll_net_error);
		webView = (WebView) findViewById(R.id.wv_exchange);
		progressBar = (ProgressBar) findViewById(R.id.pb_web_loading);
		backLayout = (LinearLayout) findViewById(R.id.ll_user_back);
		backLayout.setOnClickListener(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// removeJavascriptInterface exists only from API 11, so older devices skip the call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		// The cache is skipped, so each load fetches the page from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowFileAccess(true);
		// These two setters exist only from API 16; both are set false, while the general file
		// access set just above stays on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		settings.setDatabaseEnabled(true);
		// The database files go in the app-private directory named database.
		settings.setDatabasePath(getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath());
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		// With multiple windows supported, requests for a new window go to AdLandingChromeClient.
		settings.setSupportMultipleWindows(true);
		webView.setWebViewClient(new AdLandingWebViewClient(this));
		webView.setWebChromeClient(new AdLandingChromeClient(this));
		webView.setDownloadListener(new WebDownloadListener(this));
		webView.setOnKeyListener(new AdLandingKeyListener(this));
		// The page comes only from the launching Intent; without the extra, getStringExtra returns
		// null and that is what gets passed to loadUrl.
		String url = this.getIntent().getStringExtra("url");
		webView.loadUrl(url);
	}

	@Override
	public final void handleMessage(Message msg) {

	}

	@Override
	public void controlClick(View v) {
		// Only the back row is handled: it starts MainActivity, then drops this activity through
		// removeActivity.
		switch (v.getId()) {
		case R.id.ll_user_back:
			AppHelper.startActivity(this, MainActivity.class);
			removeActivity(this);
			break;
		default:
			break;
		}
	}
}
