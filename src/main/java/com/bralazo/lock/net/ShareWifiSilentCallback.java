/*
 * A share-result listener that ignores errors and sends UI message 4 with no payload on success,
 * whatever the result contains.
 */
package com.bralazo.lock.net;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;

final class ShareWifiSilentCallback implements ResultListener {

	final WiFiManagerFragment fragment;

	ShareWifiSilentCallback(WiFiManagerFragment wifiFragment) {
		fragment = wifiFragment;
	}

	@Override
	public void onError(ApiError apiResponse) {
		
	}

	@Override
	public void onResult(Object result) {
		
		fragment.sendUiMessage(null, 4);
	}

	
}
