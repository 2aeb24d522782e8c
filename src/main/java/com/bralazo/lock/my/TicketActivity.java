/*
 * Shows the free-ticket page in a WebView, with a back button and a right-side action handled by
 * TicketClickListener. The sibling client, chrome and key listener classes hold this activity and
 * drive its package-visible progressBar, netErrorLayout and webView fields. The page is requested
 * once, from initView, and only for a logged-in user.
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
import android.widget.TextView;

import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.R;

public class TicketActivity extends LockBaseActivity {
	
	WebView webView; //webview对象
	ProgressBar progressBar;  //网页加载进度条
	LinearLayout netErrorLayout;  //网络异常布局
	private LinearLayout backLayout;   //返回键布局
	private TextView rightText;  //右侧文本
	private TextView titleText;  //中间显示文字
	
	@Override
	public final void initView() {
		setContentView(R.layout.layout_ticket);
		netErrorLayout = (LinearLayout) findViewById(R.id.ll_net_error);
		webView = (WebView) findViewById(R.id.wv_exchange);
		progressBar = (ProgressBar) findViewById(R.id.pb_web_loading);
		backLayout = (LinearLayout) findViewById(R.id.ll_user_back);  //标题栏点击返回事件
		backLayout.setOnClickListener(this);
		rightText = (TextView) findViewById(R.id.tv_user_right);
		rightText.setText("立即兑换");
		titleText = (TextView) findViewById(R.id.tv_user_desc);
		titleText.setText("免费上网券");
		rightText.setOnClickListener(new TicketClickListener(this));
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);  
		// removeJavascriptInterface exists only from API 11, hence the check; it takes the
		// "searchBoxJavaBridge_" object away from page scripts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");  
		}
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setAllowFileAccess(true);
		ws.setDatabaseEnabled(true);   
		ws.setDatabasePath(this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
		ws.setDomStorageEnabled(true);
		ws.setGeolocationEnabled(true);
		ws.setSupportMultipleWindows(true);  
		webView.setWebViewClient(new TicketWebViewClient(this));
		webView.setWebChromeClient(new TicketChromeClient(this));  
		webView.setDownloadListener(new WebDownloadListener(this));
		webView.setOnKeyListener(new TicketKeyListener(this)); 
		String id = AppHelper.getCurrentUserId(this);
		// Only login status 1 loads anything; otherwise the WebView stays empty and no error is
		// shown. Only the current user id goes into the query, appended without URL encoding.
		if (((LockApplication) getApplication()).getLoginStatus() == 1) {
			String pnum = ((LockApplication) getApplication()).getUserInfo().getPhoneNumber();
			String pw = (((LockApplication) getApplication()).getUserInfo().getPassword() + "");
			String url = "http://api.service.example/v1/wifi/user/license/?uid=" + id;
			webView.loadUrl(url);
		}
	}
	
	@Override
	public final void handleMessage(Message msg) {
	}

	@Override
	public void controlClick(View v) {
		// Only back is handled here; the right-side text has its own listener.
		switch (v.getId()) { 
		case R.id.ll_user_back:
			removeActivity(this);
			break;
		}
	}
}
