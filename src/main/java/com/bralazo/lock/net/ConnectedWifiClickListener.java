/*
 * A click handler on the connected-WiFi row; it acts only when the fragment's detailedState is
 * CONNECTED, and otherwise does nothing.
 */
package com.bralazo.lock.net;

import android.net.NetworkInfo;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ConnectedWifiClickListener implements
		android.view.View.OnClickListener {
	final WiFiManagerFragment fragment;

	ConnectedWifiClickListener(WiFiManagerFragment wifiFragment) {
		fragment = wifiFragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.detailedState == NetworkInfo.DetailedState.CONNECTED) {
			// When the drawer is hidden, the click logs an analytics event and sends UI message
			// 14; when it is visible, the click slides the drawer out instead.
			if (fragment.drawerLayout.getVisibility() == View.GONE) {
				MobclickAgent.onEvent(fragment.activity, "click_link_wifi");
				fragment.sendUiMessage(null, 14);
			} else {
				fragment.slideOutView(fragment.drawerLayout, 0);
			}
		}
	}

}
