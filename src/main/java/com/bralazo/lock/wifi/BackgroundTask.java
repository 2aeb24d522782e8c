package com.bralazo.lock.wifi;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.bean.WifiListResult;
import com.bralazo.lock.utils.DeviceInfo;

/**
 * Looks the scanned networks up in the cloud (payload from WifiService.buildWifiPayload) and keeps
 * the networks it knows, with their passwords, in wifi.db.
 */
final class BackgroundTask implements Runnable, ResultListener<WifiListResult> {
	final WifiService service;
	private final String data;

	BackgroundTask(WifiService service, String data) {
		this.service = service;
		this.data = data;
	}

	@Override
	public final void run() {
		String userId = "";
		String phone = "";
		String token = "";
		UserInfo user = ((LockApplication) service.getApplication()).getUserInfo();
		if (user != null) {
			userId = user.getUserId() + "";
			phone = user.getPhone();
			token = user.getToken();
		}
		Api.matchCloudWifi(service, data, userId, phone, token, DeviceInfo.buildRequestParams(service), this);
	}

	@Override
	public final void onError(ApiError error) {
		// Nothing is stored; the networks are looked up again after the history window.
	}

	@Override
	public final void onResult(WifiListResult result) {
		if (result != null && result.getCode() == 0) {
			WifiService.saveScanResults(service, result.getWifiList());
		}
	}
}
