package com.bralazo.lock.wifi;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.AppConfig;
import com.bralazo.lock.utils.WifiDbHelper;

/**
 * A fetched init config (code 0) is stored in wifi.db and replaces the application's config. An
 * error keeps the config loaded from the database.
 */
final class AppInitCallback implements ResultListener<AppConfig> {
	final LockApplication app;

	AppInitCallback(LockApplication app) {
		this.app = app;
	}

	@Override
	public final void onError(ApiError error) {
		// init_time is not written on an error, so the next start fetches again.
	}

	@Override
	public final void onResult(AppConfig config) {
		if (config != null && config.getCode() == 0) {
			WifiDbHelper.getInstance(app.getApplicationContext());
			WifiDbHelper.saveInitParams(config);
			app.appConfig = config;
		}
	}
}
