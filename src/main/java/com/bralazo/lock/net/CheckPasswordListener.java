package com.bralazo.lock.net;

import android.view.View;

import com.bralazo.lock.bean.WifiItem;
import com.umeng.analytics.MobclickAgent;

final class CheckPasswordListener implements View.OnClickListener {
	final WiFiManagerFragment fragment;
	private final WifiItem wifi;
	/**
	 * 查看密码
	 */
	CheckPasswordListener(WiFiManagerFragment fragment, WifiItem wifi) {
		this.fragment = fragment;
		this.wifi = wifi;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(fragment.activity, "check_password");
		WiFiManagerFragment.showPasswordShareDialog(fragment, fragment.activity, wifi.getSsid(), wifi.getBssid());
	}
}
