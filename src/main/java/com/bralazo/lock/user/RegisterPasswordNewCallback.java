/*
 * Completes registration for RegisterPasswordActivityNew. On success it fills in the returned
 * UserInfo, sets login status 1 and stores the user on LockApplication, then signals code 2.
 * Errors go out with code 3.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.wifi.LockApplication;

final class RegisterPasswordNewCallback implements ResultListener
{
	final RegisterPasswordActivityNew	activity;

	RegisterPasswordNewCallback(final RegisterPasswordActivityNew activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onError(final ApiError response)
	{
		this.activity.sendMessage(response, 3);
	}

	@Override
	public final void onResult(final Object result)
	{
		final UserInfo user = (UserInfo) result;
		// The phone in the response is overwritten with the activity's phone field.
		user.setPhone(this.activity.phone);
		// The password is kept as a salted hash
		user.setPassword(AppHelper.md5(String.valueOf(this.activity.passwordInput.getText().toString()) + "PASSWORD_SALT_PLACEHOLDER"));
		((LockApplication) this.activity.getApplication()).setLoginStatus(1);
		((LockApplication) this.activity.getApplication()).setUser(user);
		// A null payload is sent, because the user is already stored on the application before
		// code 2 arrives.
		this.activity.sendMessage(null, 2);
	}
}
