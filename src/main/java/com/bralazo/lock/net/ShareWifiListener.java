package com.bralazo.lock.net;

import android.view.View;

import com.bralazo.lock.bean.WifiItem;
import com.bralazo.lock.utils.WifiDbHelper;
import com.bralazo.lock.utils.WifiHelper;

final class ShareWifiListener implements View.OnClickListener {
	final WiFiManagerFragment fragment;

	ShareWifiListener(WiFiManagerFragment wiFiManagerFragment) {
		this.fragment = wiFiManagerFragment;
	}

	@Override
	public final void onClick(View v) {
		String targetMac = this.fragment.targetMac;
		if (null != targetMac && !"".equals(targetMac)) {
			for (WifiItem item : this.fragment.listItems) {
				if (item.getType() == 1) {
					String bssid = String.valueOf(item.getBssid());
					String security = String.valueOf(item.getSecurity());
					if (bssid.equals(targetMac) && WifiHelper.getSecurityType(security) == 1) {
						fragment.sendUiMessage("没有密码的WiFi无需分享", 8);
						return;
					}
				}
			}
			
			WifiItem item = new WifiItem();
			WifiDbHelper.getInstance(fragment.activity);
			item = WifiDbHelper.getWifiByBssid(targetMac);
			if (item == null) {
				WiFiManagerFragment.openSharePasswordDialog(fragment, fragment.activity, WiFiManagerFragment.connectedWifi);
			} else {
				if (item.isPublic()) {
					fragment.sendUiMessage("此WIFI已经被公开，无需再分享", 8);
					return;
				} else if (WiFiManagerFragment.checkHasPassword(item)) {
					WiFiManagerFragment.startShareWifi(fragment, item);
					fragment.sendUiMessage("正在分享", 8);
					return;
				} else {
					WiFiManagerFragment.openSharePasswordDialog(fragment, fragment.activity, item);
				}
			}
		}
	}
}
