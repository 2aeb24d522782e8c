package com.bralazo.lock.wifi;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.Banner;
import com.bralazo.lock.bean.BannerResult;
import com.bralazo.lock.utils.ApiJsonParser;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.ImageLoader;

/**
 * Fetched banners are cached in preferences and their pictures downloaded to bin_lock (checked
 * against the MD5 they are named by); bltime then holds the time of this sync. Runs on the
 * request's worker thread.
 */
final class BlTimeCallback implements ResultListener<BannerResult> {
	final WifiService service;

	BlTimeCallback(WifiService service) {
		this.service = service;
	}

	@Override
	public final void onError(ApiError error) {
		// bltime is left as it was, so the next start tries again.
	}

	@Override
	public final void onResult(BannerResult result) {
		if (result != null && result.getCode() == 0 && result.getBanners() != null) {
			ApiJsonParser.saveBanners(service, result.getBanners());
			for (Banner banner : result.getBanners()) {
				ImageLoader.getCachedFilePath(banner.getPicUrl(), true);
			}
			AppHelper.putPrefString(service, "bltime", String.valueOf(System.currentTimeMillis()));
		}
	}
}
