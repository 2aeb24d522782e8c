/*
 * A background check that fetches a page and looks in the content for either of two marker
 * substrings; on a match it clears the fragment's web-login flag and posts ConnectedStatusRunnable
 * to the UI thread.
 */
package com.bralazo.lock.net;

import com.bralazo.lock.utils.AppHelper;

final class CheckBaiduRedirectRunnable implements Runnable {

	CheckBaiduRedirectRunnable(WiFiManagerFragment wifiFragment) {
		fragment = wifiFragment;
	}

	final WiFiManagerFragment fragment;

	@Override
	public void run() {
		try {
			// A null result or any thrown exception leaves isNeedWebLogin unchanged and updates no
			// UI.
			String result = AppHelper.fetchUrlContent();
			if (result != null && (result.contains("news.baidu") || result.contains("image.baidu"))) {
				fragment.isNeedWebLogin = false;
				fragment.activity.runOnUiThread(new ConnectedStatusRunnable(this));
			}
		} catch(Exception e) {
			
		}
	}

}
