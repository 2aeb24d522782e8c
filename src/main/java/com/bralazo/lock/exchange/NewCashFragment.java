/*
 * Shows the app's exchange pages in a WebView under a two-tab header. onCreateView binds the views
 * and hands the fragment to the listener and client classes in this package, which read and change
 * its package-private fields directly. tabIndex (0 or 1) is the shared state that decides which
 * page loadPage opens. A ShareSession platform value of 1 switches to tab 1, and it is reset to 0
 * each time the fragment is created or shown, so it acts once. The current page reloads on every
 * create, show and resume.
 */
package com.bralazo.lock.exchange;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.lock.my.WebDownloadListener;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareSession;

import java.net.URLEncoder;
import java.util.Map;

@SuppressLint("ValidFragment")
public class NewCashFragment extends Fragment {
	Activity activity;
	private LockApplication app;
	private LinearLayout explainLayout;
	private TextView exchangeButton;
	WebView webView;
	ProgressBar progressBar;
	LinearLayout netErrorLayout;
	LinearLayout shopRootLayout;
	LinearLayout shopTitleLayout;
	LinearLayout moneyTitleLayout;
	TextView shopTitle;
	TextView moneyTitle;
	RelativeLayout backLayout;
	/**
	 * Set by the two tab listeners and by the ShareSession flag; 0 picks the tab-0 page and 1
	 * picks the list page.
	 */
	int tabIndex = 0;

	/**
	 * Rebuilds the request on every call, so a login or logout since the last load changes both
	 * the parameters and the guest check below.
	 */
	final void loadPage(int index) {
		netErrorLayout.setVisibility(View.GONE);
		// Device parameters come back as a query string and are parsed into a map, so the extra
		// keys can be added before the whole map is turned into JSON.
		Map<String, String> requestParams = DeviceInfo.parseQueryString(DeviceInfo.buildRequestParams(activity));
		requestParams.put("app_id", "1");
		if (app.getUserInfo() != null) {
			requestParams.put("uid", app.getUserInfo().getUid() + "");
			requestParams.put("pnum", app.getUserInfo().getPhoneNumber());
			requestParams.put("pw", app.getUserInfo().getPassword());
		}
		// The whole parameter map travels as a single URL-encoded JSON value named "data"; this
		// URLEncoder.encode overload uses the platform default charset.
		String query = "data=" + URLEncoder.encode(DeviceInfo.toJsonString(requestParams));
		String url = "http://b.exchange.example/webprolist.do?" + query;
		// Any index other than 0 or 1 keeps the list-page default set above.
		if(index == 0){
			url = "http://b.exchange.example/duiba.do?" + query;
		}else if(index == 1){
			url = "http://b.exchange.example/webprolist.do?" + query;
		}
		// Guests get the explanation page instead of the first tab
		if(app.getUserInfo() == null && index == 0){
			webView.setVisibility(View.GONE);
			explainLayout.setVisibility(View.VISIBLE);
		}else{
			webView.setVisibility(View.VISIBLE);
			explainLayout.setVisibility(View.GONE);
			webView.loadUrl(url);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		app = (LockApplication) getActivity().getApplication();
		// Inflated with no parent; the view is returned to the fragment, which attaches it.
		View view = LayoutInflater.from(activity).inflate(R.layout.new_exchange, null);
		explainLayout = (LinearLayout) view.findViewById(R.id.ll_exchange_explain);
		moneyTitle = (TextView) view.findViewById(R.id.tv_money_title);
		shopTitle = (TextView) view.findViewById(R.id.tv_shop_title);
		moneyTitle.setTextColor(activity.getResources().getColor(R.color.phoneorange));
		shopTitle.setTextColor(activity.getResources().getColor(R.color.white));
		exchangeButton = (TextView) view.findViewById(R.id.tv_go_exchange);
		exchangeButton.setOnClickListener(new LoginClickListener(this));
		webView = (WebView) view.findViewById(R.id.wv_exchange);
		netErrorLayout = (LinearLayout) view.findViewById(R.id.ll_net_error);
		shopRootLayout = (LinearLayout) view.findViewById(R.id.ll_shop_root);
		shopTitleLayout = (LinearLayout) view.findViewById(R.id.ll_shop_title);
		shopTitleLayout.setOnClickListener(new ShopTabClickListener(this));
		moneyTitleLayout = (LinearLayout) view.findViewById(R.id.ll_money_title);
		moneyTitleLayout.setOnClickListener(new MoneyTabClickListener(this));
		backLayout = (RelativeLayout) view.findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new BackClickListener(this));
		progressBar = (ProgressBar) view.findViewById(R.id.pb_web_loading);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each loadPage call fetch from the network rather than from the
		// WebView cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowFileAccess(true);
		settings.setDatabaseEnabled(true);
		String dir = activity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();  
		settings.setDatabasePath(dir);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setSupportMultipleWindows(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		webView.requestFocus(View.FOCUS_DOWN);
		webView.setWebViewClient(new ExchangeWebViewClient(this));
		webView.setWebChromeClient(new ExchangeChromeClient(this));
		webView.setDownloadListener(new WebDownloadListener(activity));
		webView.setOnKeyListener(new ExchangeKeyListener(this));
		// removeJavascriptInterface exists only from API 11, so the call is guarded by the version
		// check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
		// A leftover value of 1 forces tab 1; resetting it to 0 right after makes it a one-time
		// switch.
		if(ShareSession.getInstance().getPlatform() == 1){
			tabIndex = 1;
		}
		ShareSession.getInstance().setPlatform(0);
		// Must run last, because loadPage uses activity, app and every view bound above.
		loadPage(tabIndex);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if(ShareSession.getInstance().getPlatform() == 1){
				tabIndex = 1;
			}
			ShareSession.getInstance().setPlatform(0);
			loadPage(tabIndex);
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Also reloads after returning from RegisterActivity, so a login made there is reflected
		// in the request parameters.
		loadPage(tabIndex);
	}
	

	/**
	 * The prompt's labels and answers come from LoginPromptHandler.
	 */
	public final void checkLogin() {
		DialogHelper.showDialog(activity, new LoginPromptHandler(this));
	}
}
