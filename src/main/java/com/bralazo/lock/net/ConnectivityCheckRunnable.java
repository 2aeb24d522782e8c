/*
 * Runs off the main thread after a connection comes up. It probes through
 * AppHelper.fetchUrlOrRedirect, then sets the fragment's shared sharePwdTip, isNeedWebLogin and
 * networkErrorCode fields. It stores the item's link state with WifiDbHelper and hands UI changes
 * to the activity's UI thread or to uiHandler. The three outcomes set networkErrorCode to 1 when
 * the internet is reached, 0 when a login page came back, and -1 when there was no usable answer.
 */
package com.bralazo.lock.net;

import com.bralazo.lock.bean.WifiItem;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.WifiDbHelper;

/**
 * Background check after joining a network: probes connectivity, records the link state and posts
 * the right UI update.
 */
final class ConnectivityCheckRunnable implements Runnable {

	final WiFiManagerFragment fragment;
	private final WifiItem wifiItem;
	/**
	 * Link type passed to insertLinkStatus on the reachable and no-internet paths.
	 * WifiStateReceiver passes 1 or 2 here.
	 */
	private final int mode;

	ConnectivityCheckRunnable(WiFiManagerFragment wifiFragment,
			WifiItem wifiItem, int mode) {
		fragment = wifiFragment;
		this.wifiItem = wifiItem;
		this.mode = mode;
	}

	@Override
	public void run() {
		int count = 0;
		String html = null;
		try {
			// Waits one second first so the new connection has time to settle before the probe.
			Thread.sleep(1000); // sleep 1s
			// Up to 5 probes, retried only while the helper answers "retry".
			do {
				if (count >= 5)
					break;
				// Example: the answers "retry", "retry", then page text take three calls and leave
				// html holding the page text.
				html = AppHelper.fetchUrlOrRedirect();
				if (html == null || !"retry".equals(html)) {
					break;
				}
				count++;
			} while (true);
		} catch (Exception e) {

		}

		// A null answer, an exception before any answer, or "retry" after all 5 tries ends up in
		// the no-internet branch.
		if (html != null && !"retry".equals(html)) {
			if ("retry".equals(html)) {
				return;
			}

			// Baidu content means the network reaches the internet; anything else is a login portal
			if (html.contains("news.baidu")
					|| html.contains("image.baidu")) {
				fragment.sharePwdTip = null;
				fragment.isNeedWebLogin = false;
				fragment.networkErrorCode = 1;

				// UI text is posted before the database write; it only reads the SSID, so the
				// order does not matter to it.
				fragment.activity.runOnUiThread(new ConnectedUiRunnable(this, wifiItem));
				// Link state 1 marks the item as reaching the internet. The login-page and
				// no-internet paths store 0.
				wifiItem.setLinkState(1);
				// The returned instance is discarded, and the static insert follows right after.
				// The same pattern appears in the other branches.
				WifiDbHelper.getInstance(fragment.activity);
				WifiDbHelper.insertLinkStatus(wifiItem, mode);
				// Code 3 makes UiHandler share the stored networks and, in invite mode 1, the
				// password that was typed.
				fragment.uiHandler.sendEmptyMessage(3);

			} else {
				wifiItem.setLinkState(0);
				WifiDbHelper.getInstance(fragment.activity);
				// Portal pages are stored with mode 4, not the caller's mode, and their HTML is
				// kept as sharePwdTip.
				WifiDbHelper.insertLinkStatus(wifiItem, 4);
				fragment.sharePwdTip = html;
				fragment.isNeedWebLogin = true;
				fragment.networkErrorCode = 0;
				fragment.activity.runOnUiThread(new LoginRequiredUiRunnable(this, wifiItem));
			}
			return;
		} else {
			fragment.sharePwdTip = null;
			fragment.isNeedWebLogin = false;
			fragment.networkErrorCode = -1;
			// For the SSID "-1110001" only the fragment flags are reset; no UI update or database
			// record follows.
			if (!wifiItem.getSsid().equals("-1110001")) {
				fragment.activity.runOnUiThread(new NoInternetUiRunnable(this, wifiItem));
				wifiItem.setLinkState(0);
				WifiDbHelper.getInstance(fragment.activity);
				WifiDbHelper.insertLinkStatus(wifiItem, mode);
			}
		}
	}

}
