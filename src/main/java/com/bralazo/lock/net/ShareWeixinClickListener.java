/*
 * A click handler that logs the Weixin share event and launches share channel 4 with the share
 * text followed by the share URL.
 */
package com.bralazo.lock.net;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import com.bralazo.lock.wifi.ShareLauncher;

final class ShareWeixinClickListener implements android.view.View.OnClickListener {
	
	private final String shareText;
	final WiFiManagerFragment fragment;

	ShareWeixinClickListener(WiFiManagerFragment wifiFragment, String shareText) {
		fragment = wifiFragment;
		this.shareText = shareText;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(fragment.activity, "share_weixin");
		// The remaining arguments match the other share listeners: the same title, "TYPE_B1" and
		// "main_activity".
		ShareLauncher.share(fragment.activity, 4,
				"红包WiFi", shareText + fragment.shareUrl, "", "TYPE_B1",
				"main_activity", "", "");
	}
	
}
