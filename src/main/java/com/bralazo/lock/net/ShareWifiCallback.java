/*
 * Receives the result of sharing a WiFi item. On success it marks the item's BSSID as public in
 * the local WiFi database, reports the server data to the UI and broadcasts a share-success
 * action.
 */
package com.bralazo.lock.net;

import android.content.Intent;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.WifiItem;
import com.bralazo.lock.utils.WifiDbHelper;

final class ShareWifiCallback implements ResultListener {

	private final WifiItem wifiItem;
	final WiFiManagerFragment fragment;

	ShareWifiCallback(WiFiManagerFragment wifiFragment, WifiItem wifiItem) {
		fragment = wifiFragment;
		this.wifiItem = wifiItem;
	}

	@Override
	public void onError(ApiError apiResponse) {
		// Both outcomes use UI message 8, so its handler shows either the error text or the
		// returned data.
		fragment.sendUiMessage(apiResponse.getMessage(), 8);
	}

	@Override
	public void onResult(Object result) {
		// The cast assumes the result is an ApiResponse; any other type throws ClassCastException.
		ApiResponse apiResponse = (ApiResponse) result;
		// The helper instance is obtained with the activity before the static markPublic call, and
		// its return value is not used.
		WifiDbHelper.getInstance(fragment.activity);
		WifiDbHelper.markPublic(wifiItem.getBssid());
		fragment.sendUiMessage(apiResponse.getData(), 8);
		Intent intent = new Intent();
		intent.setAction("action.add_point_share_wifi_success");
		fragment.activity.sendBroadcast(intent);
	
	}
}
