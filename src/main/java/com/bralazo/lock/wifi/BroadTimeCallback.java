package com.bralazo.lock.wifi;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.BroadcastItem;
import com.bralazo.lock.utils.ApiJsonParser;
import com.bralazo.lock.utils.AppHelper;

import java.util.List;

/**
 * Fetched broadcasts are cached in preferences; broadtime then holds the time of this sync.
 */
final class BroadTimeCallback implements ResultListener<List<BroadcastItem>> {
	final WifiService service;

	BroadTimeCallback(WifiService service) {
		this.service = service;
	}

	@Override
	public final void onError(ApiError error) {
		// broadtime is left as it was, so the next start tries again.
	}

	@Override
	public final void onResult(List<BroadcastItem> broadcasts) {
		if (broadcasts != null) {
			ApiJsonParser.saveBroadcasts(service, broadcasts);
			AppHelper.putPrefString(service, "broadtime", String.valueOf(System.currentTimeMillis()));
		}
	}
}
