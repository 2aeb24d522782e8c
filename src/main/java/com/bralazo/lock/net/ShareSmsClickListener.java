/*
 * A click handler that logs the SMS share event and launches share channel 6 with the stored text.
 */
package com.bralazo.lock.net;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import com.bralazo.lock.wifi.ShareLauncher;

final class ShareSmsClickListener implements android.view.View.OnClickListener {
	private final String shareText;
	final WiFiManagerFragment fragment;

	ShareSmsClickListener(WiFiManagerFragment wifiFragment, String shareText) {
		fragment = wifiFragment;
		this.shareText = shareText;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(fragment.activity, "share_sms");
		// Unlike the QQ and Weixin listeners, this one sends shareText without appending
		// fragment.shareUrl.
		ShareLauncher.share(fragment.activity, 6, "红包WiFi", shareText,
				"", "TYPE_B1", "main_activity", "", "");
	}

}
