/*
 * Handles the reply of a login refresh started from WifiService. Only onResult changes anything,
 * and it needs a user already held by LockApplication to copy the credentials from.
 */
package com.bralazo.lock.wifi;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.UserInfo;

/**
 * A refreshed login replaces the user in memory and in preferences, keeping the account and
 * password the server does not send back. A failed refresh leaves the login as it was.
 */
final class RefreshLoginCallback implements ResultListener<UserInfo> {
	final WifiService service;

	RefreshLoginCallback(WifiService service) {
		this.service = service;
	}

	@Override
	public final void onError(ApiError error) {
		// The stored login stays; the next start or login refreshes it.
	}

	@Override
	public final void onResult(UserInfo userInfo) {
		LockApplication app = (LockApplication) service.getApplication();
		// A null reply, a nonzero code or no stored user leaves everything untouched. The
		// credentials are read from the old user before setUser replaces it.
		if (userInfo != null && userInfo.getCode() == 0 && app.getUserInfo() != null) {
			userInfo.setAccount(app.getUserInfo().getAccount());
			userInfo.setPassword(app.getUserInfo().getPassword());
			app.setUser(userInfo);
			app.setLoginStatus(1);
		}
	}
}
