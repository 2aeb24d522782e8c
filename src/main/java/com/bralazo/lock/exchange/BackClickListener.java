/*
 * Steps the fragment's WebView back a page when the back button is clicked.
 */
package com.bralazo.lock.exchange;

import android.view.View;

/**
 * 兑换页面顶部的返回按钮: 网页后退, 回到兑换列表时重新显示标签栏
 */
final class BackClickListener implements View.OnClickListener {
	final NewCashFragment fragment;

	BackClickListener(NewCashFragment newcashfragment) {
		super();
		fragment = newcashfragment;
	}

	@Override
	public final void onClick(View v) {
		// With no history to go back to, the click does nothing.
		if (fragment.webView.canGoBack()) {
			fragment.webView.goBack();
			if (fragment.webView.getOriginalUrl().contains("webprolist.do")) {
				fragment.backLayout.setVisibility(View.INVISIBLE);
				fragment.shopRootLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
