/*
 * Shows one news item's web page and lets the user share it. initView reads a NewsBean from the
 * "bean" extra and wires the WebView to the sibling client, chrome, download and key listener
 * classes. It then builds pageUrl by appending the device and login parameters as one JSON "data"
 * query value, and onResume loads that URL. The bottom bar opens a share popup whose three icons
 * also route through controlClick; each icon dismisses the popup, calls ShareLauncher and fills
 * the ShareSession singleton through reportShare.
 */
package com.bralazo.lock.my;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.lock.bean.NewsBean;
import com.bralazo.lock.eventlog.EventReporter;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareLauncher;
import com.bralazo.lock.wifi.ShareSession;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NewsDetailWebView extends LockBaseActivity {

	
	String pageUrl;  //页面url
	WebView webView; //webview对象
	ProgressBar progressBar;  //网页加载进度条
	LinearLayout netErrorLayout;  //网络异常布局
	private RelativeLayout submitLayout;
	private TextView titleText;  //标题文本
	private LinearLayout backLayout;  //返回按钮布局
	private String defaultTitle = "红包WiFi";  //默认标题
	private String downloadUrl = "";  //下载url
	private String shareTitle = "";  //分享标题
	private ImageView wbShareIcon;   //微博分享图标
	private ImageView friendShareIcon;   //朋友分享图标
	private ImageView zoneShareIcon;   //空间分享图标
	PopupWindow sharePopup;    //分享弹出框
	private NewsBean newsBean;
	RelativeLayout bottomLayout;
	private RelativeLayout parentLayout;
	private LockApplication app;
	public boolean dialogShown = false;
	
	/**
	 * Drops prefix.length() characters without checking that they match, splits the rest on "&",
	 * splits each pair at its first "=" and URL-decodes the values. For prefix "p?" and
	 * "p?a=1&b&c=d%3De" the result is {a=1, b="", c="d=e"}. A key seen twice keeps its last value,
	 * an empty remainder yields the single entry "" mapped to "", and a string shorter than the
	 * prefix throws StringIndexOutOfBoundsException.
	 */
	public static HashMap<String, String> parseQuery(String prefix,
			String queryString) {
		String params[] = queryString.substring(prefix.length()).split("&");
		HashMap<String, String> map = new HashMap<String, String>();
		for (String param : params) {
			String keyval[] = param.split("=", 2);
			if (keyval.length == 1) {
				map.put(keyval[0], "");
			} else {
				map.put(keyval[0], Uri.decode(keyval[1]));
			}
		}
		return map;
	}
	
	/**
	 * Fills the shared ShareSession with fixed subject and image values, plus the news id as url.
	 * newsBean must be non-null, and every caller checks that first.
	 */
	private void reportShare() {
		ShareSession.getInstance().setSubject("1");
		ShareSession.getInstance().setImagePath("0");
		ShareSession.getInstance().setUrl(newsBean.getId() + "");
		ShareSession.getInstance().setShareEvent(2);
	}
	
	@Override
	public final void initView() {
		EventReporter.getInstance();
		EventReporter.reportEvent(210000);
		
		setContentView(R.layout.new_task_webview);
		app = (LockApplication) getApplication();
		netErrorLayout = (LinearLayout) findViewById(R.id.ll_net_error);
		webView = (WebView) findViewById(R.id.wv_exchange);
		progressBar = (ProgressBar) findViewById(R.id.pb_web_loading);
		// Without extras newsBean stays null. That later gives the default share title, hides the
		// bottom bar and leaves pageUrl null, so onResume loads nothing.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			newsBean = (NewsBean) bundle.getSerializable("bean");
		}
		// Any bean supplies its own title whether or not user info exists; only a missing bean
		// falls back to defaultTitle.
		if (newsBean != null && ((LockApplication) getApplication()).getUserInfo() != null) {
			shareTitle = newsBean.getTitle();
		} else if (newsBean != null) {
			shareTitle = newsBean.getTitle();
		} else {
			shareTitle = defaultTitle;
		}
		downloadUrl =  "http://api.service.example/v1/download/";
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_news_bottom);
		if (newsBean == null || newsBean.getTitle().equals("")) {
			bottomLayout.setVisibility(View.GONE);
		}
		parentLayout = (RelativeLayout) findViewById(R.id.rl_detail_parent);
		submitLayout = (RelativeLayout) findViewById(R.id.ll_detail_submit);
		submitLayout.setOnClickListener(this);
		netErrorLayout.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.tv_user_desc);
		titleText.setText("最新消息");
		backLayout = (LinearLayout) findViewById(R.id.ll_user_back);
		backLayout.setOnClickListener(this);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true); 
		// removeJavascriptInterface exists only from API 11, hence the version check; it takes the
		// "searchBoxJavaBridge_" object away from page scripts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");  
		}
		// With no cache, every reload on resume fetches the page afresh.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setAllowFileAccess(true);
		ws.setDatabaseEnabled(true); 
		ws.setDatabasePath(this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
		ws.setDomStorageEnabled(true);
		ws.setGeolocationEnabled(true);
		ws.setSupportMultipleWindows(true);  
		webView.setWebViewClient(new NewsDetailWebViewClient(this));
		webView.setWebChromeClient(new NewsDetailWebChromeClient(this));  
		webView.setDownloadListener(new WebDownloadListener(this));
		webView.setOnKeyListener(new NewsDetailKeyListener(this));  
		// The device request string is parsed back into a map so that login fields can be added
		// before the whole set is serialized.
		Map<String, String> paramsMap = DeviceInfo.parseQueryString(DeviceInfo.buildRequestParams(this));   //获取URL数据
		// Login fields are added only when user info exists and the login status is 1. The
		// password goes out as an MD5 of itself joined with a fixed suffix.
		if (app.getUserInfo() != null && app.getLoginStatus() == 1) {
			paramsMap.put("uid", app.getUserInfo().getUid() + "");
			paramsMap.put("pnum", app.getUserInfo().getPhoneNumber());
			paramsMap.put("app_id", 0 + "");
			paramsMap.put("pw", AppHelper.md5(app.getUserInfo().getPassword() + "<PASSWORD_SALT>"));
		}
		if (newsBean != null) {
			String param = "data" + "=" + URLEncoder.encode(DeviceInfo.toJsonString(paramsMap));
			// Picks the joiner by whether the item URL already has a query: "a/b?id=3" becomes
			// "a/b?id=3&data=…", and "a/b" becomes "a/b?data=…".
			pageUrl = newsBean.getUrl() + (newsBean.getUrl().contains("?") ? "&" : "?") + param; 
		}
	}

	@Override
	public final void handleMessage(Message msg) {
	}

	protected final void showConfirmDialog() {
		DialogHelper.showDialog(this, new LoginDialogCallback(this));
	}

	@Override
	public void controlClick(View v) {
		switch (v.getId()) { 
		case R.id.ll_user_back:
			removeActivity(this);
			break;
		case R.id.ll_detail_submit: 
			// A new popup and new icon listeners are built on every tap of the share button.
			View view = LayoutInflater.from(this).inflate(R.layout.detail_popup, null);
			wbShareIcon = (ImageView) view.findViewById(R.id.iv_newsdetail_wb);
			wbShareIcon.setOnClickListener(this);
			wbShareIcon.setOnTouchListener(AppHelper.bindViewTouchListener(view));
			friendShareIcon = (ImageView) view.findViewById(R.id.iv_newsdetail_friend);
			friendShareIcon.setOnClickListener(this);
			friendShareIcon.setOnTouchListener(AppHelper.bindViewTouchListener(view));
			zoneShareIcon = (ImageView) view.findViewById(R.id.iv_newsdetail_zone);
			zoneShareIcon.setOnClickListener(this);
			zoneShareIcon.setOnTouchListener(AppHelper.bindViewTouchListener(view));
			sharePopup = new PopupWindow(view, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			sharePopup.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
			break;
			case R.id.iv_newsdetail_wb:
				// These icons exist only inside the popup, so sharePopup is set whenever these
				// cases run; it is dismissed before sharing either way.
				sharePopup.dismiss(); 
				if (newsBean == null) {
					AppHelper.showToastShort(this, "请刷新消息列表");
				} else {
					// The second argument selects the share channel. This case and the zone case
					// pass defaultTitle then shareTitle, while the friend case passes shareTitle
					// twice; the last argument tags the item as type_id.
					ShareLauncher.share(this, 1, defaultTitle, shareTitle, downloadUrl, "TYPE_B2", "msg_detail", newsBean.getType() + "_" + newsBean.getId());
					reportShare();
				}
				break;
			case R.id.iv_newsdetail_friend:
				sharePopup.dismiss(); 
				if (newsBean == null) {
					AppHelper.showToastShort(this, "请刷新消息列表");
				} else {
					ShareLauncher.share(this, 5, shareTitle, shareTitle, downloadUrl, "TYPE_B2", "msg_detail", newsBean.getType() + "_" + newsBean.getId());
					reportShare();
				}
				break;
			case R.id.iv_newsdetail_zone:
				sharePopup.dismiss(); 
				if (newsBean == null) {
					AppHelper.showToastShort(this, "请刷新消息列表");
				} else {
					ShareLauncher.share(this, 3, defaultTitle, shareTitle, downloadUrl, "TYPE_B2", "msg_detail", newsBean.getType() + "_" + newsBean.getId());
					reportShare();
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from a share or another screen reloads the page with
		// the same parameters. Nothing loads when no bean supplied a URL.
		if (pageUrl != null && !"".equals(pageUrl)) {
			webView.loadUrl(pageUrl);
		}
	}
}
