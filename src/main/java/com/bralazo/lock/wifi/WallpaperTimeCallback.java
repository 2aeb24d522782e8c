/*
 * Handles the reply of the wallpaper request started from WifiService. A non-null list is saved,
 * each picture is fetched into the cache, and only then is the sync time stored.
 */
package com.bralazo.lock.wifi;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.Advert;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.utils.ApiJsonParser;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.ImageLoader;

import java.util.List;

/**
 * Fetched wallpaper adverts (the splash adverts) are cached in preferences and their pictures
 * downloaded to bin_lock; wallpapertime then holds the time of this sync. Runs on the request's
 * worker thread.
 */
final class WallpaperTimeCallback implements ResultListener<List<Advert>> {
	final WifiService service;

	WallpaperTimeCallback(WifiService service) {
		this.service = service;
	}

	@Override
	public final void onError(ApiError error) {
		// wallpapertime is left as it was, so the next start tries again.
	}

	@Override
	public final void onResult(List<Advert> adverts) {
		// A null list changes nothing, as on error. An empty list is still saved and still stamps
		// the time.
		if (adverts != null) {
			ApiJsonParser.saveWalls(service, adverts);
			for (Advert advert : adverts) {
				ImageLoader.getCachedFilePath(advert.getPicUrl(), false);
			}
			// The decimal text of System.currentTimeMillis(). It is written last, so an exception
			// while saving or fetching leaves the old time in place.
			AppHelper.putPrefString(service, "wallpapertime", String.valueOf(System.currentTimeMillis()));
		}
	}
}
