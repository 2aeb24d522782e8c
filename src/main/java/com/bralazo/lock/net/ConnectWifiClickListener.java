/*
 * A click handler on the check-code dialog that closes the dialog, asks the SDK singleton to
 * connect to the stored SSID and records the first-link preference.
 */
package com.bralazo.lock.net;

import android.view.View;

import com.evtatix.demo.sdk.WifiinSDK;

import com.bralazo.lock.utils.AppHelper;

final class ConnectWifiClickListener implements
		android.view.View.OnClickListener {

	private final String ssid;
	final WiFiManagerFragment fragment;

	ConnectWifiClickListener(WiFiManagerFragment wifiFragment,
			String ssid) {
		fragment = wifiFragment;
		this.ssid = ssid;
	}

	@Override
	public void onClick(View v) {
		fragment.checkCodeDialog.dismiss();
		// The fragment is passed as the connect call's second argument, and the three trailing
		// arguments are empty strings.
		WifiinSDK.getInstance(fragment.activity)
				.connect(ssid, fragment, "", "", "");
		// Stored as the string "1", not a boolean, so code that reads this preference must compare
		// against "1".
		AppHelper.putPrefString(fragment.activity,
				"isFirstLinkCarrierWiFi", "1");
	}

}
