/*
 * Shows a web page inside the activity. initView reads the page address, share address and share
 * text from the launching intent, wires the back, share and refresh bars to listeners, and
 * configures the WebView, whose page, download and progress events go to clients built with this
 * activity.
 */
package com.bralazo.lock.singin;

import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.lock.my.WebDownloadListener;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.R;

import java.util.Random;

public class LandingActivity extends LockBaseActivity {

	WebView webView;
	ProgressBar progressBar;
	LinearLayout netErrorLayout;
	private LinearLayout backLayout;
	private RelativeLayout shareLayout;
	TextView userDescView;
	/**
	 * This empty default is replaced in initView by the intent extra, which is null when the
	 * launcher did not supply it; pageUrl and shareUrl behave the same way.
	 */
	String shareContent = "";
	String pageUrl = "";
	Random random = new Random();
	private RelativeLayout refLayout;
	String lastTitle = "";
	String shareUrl = "";


	@Override
	public final void initView() {
		// The layout must be set before the findViewById calls below, or those lookups return
		// null.
		setContentView(R.layout.layout_landing);
		pageUrl = getIntent().getStringExtra("url_key");
		shareUrl = getIntent().getStringExtra("share_url");
		shareContent = getIntent().getStringExtra("share_content");
		userDescView = (TextView) findViewById(R.id.tv_user_desc);
		refLayout = (RelativeLayout) findViewById(R.id.rl_ref);
		netErrorLayout = (LinearLayout) findViewById(R.id.ll_net_error);
		refLayout.setOnClickListener(new ShowWebViewListener(this));
		shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
		shareLayout.setOnClickListener(new ShareClickListener(this));

		webView = (WebView) findViewById(R.id.wv_web);
		progressBar = (ProgressBar) findViewById(R.id.pb_web_loading);
		backLayout = (LinearLayout) findViewById(R.id.ll_user_back);
		backLayout.setOnClickListener(new BackClickListener(this));
		//设置支持javascript
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webView.setWebViewClient(new LandingWebViewClient(this));
		webView.setDownloadListener(new WebDownloadListener(this));
		webView.setWebChromeClient(new LandingChromeClient(this));
		
		// removeJavascriptInterface exists only from Honeycomb on, so the guard keeps older
		// devices from failing on the call; it drops the bridge object some WebView versions
		// register on their own.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		
		// Loading comes last so the clients and download listener set above receive the first
		// page's events.
		webView.loadUrl(pageUrl);
	}

	@Override
	public void controlClick(View v) {

	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public final void handleMessage(Message msg) {
		
	}

}
