/*
 * A click handler that logs the QQ share event and launches share channel 2 with the stored text.
 */
package com.bralazo.lock.net;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import com.bralazo.lock.wifi.ShareLauncher;

final class ShareQqClickListener implements android.view.View.OnClickListener {
	
	private final String shareText;
	final WiFiManagerFragment fragment;

	ShareQqClickListener(WiFiManagerFragment wifiFragment, String shareText) {
		fragment = wifiFragment;
		this.shareText = shareText;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(fragment.activity, "share_qq");
		// The fragment's shareUrl is appended directly to the text, so shareText should end with
		// its own separator if one is wanted.
		ShareLauncher.share(fragment.activity, 2, "红包WiFi", shareText
				+ fragment.shareUrl, "", "TYPE_B1", "main_activity", "", "");
	}
	
}
