/*
 * Shows the user agreement page in a WebView; the back button and page-load events are handled by
 * separate helper classes given this activity.
 */
package com.bralazo.lock.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.bralazo.lock.wifi.R;

/**
 * 用户协议
 */
public class ModelActivity extends Activity {

	/**
	 * Package-visible so those helpers can reach the loading indicator.
	 */
	View loadingView;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_model);
		loadingView = findViewById(R.id.pb_web_loading);
		findViewById(R.id.ll_user_back).setOnClickListener(new ModelCloseListener(this));
		webView = (WebView) findViewById(R.id.wv_model);
		webView.setWebViewClient(new ModelWebViewClient(this));
		webView.loadUrl("http://api.service.example/v1/agreement/");
	}
}
