/*
 * On a successful password change, stores the updated user in the application and tells the
 * activity.
 */
package com.bralazo.lock.my;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.utils.AppHelper;

final class ModifyPwLoginCallback implements ResultListener {

	final ModifyPwActivity activity;

	ModifyPwLoginCallback(ModifyPwActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(ApiError reply) {
		// Failures go to the activity as message 2, successes as 3.
		activity.sendMessage(reply, 2);
	}

	@Override
	public final void onResult(Object rst) {
		UserInfo user = (UserInfo) rst;
		// Keeps the current user's key and phone, and stores the md5 of the new password plus a
		// fixed suffix.
		user.setUserKey(activity.app.getUserInfo().getUserKey());
		user.setPhone(activity.app.getUserInfo().getPhoneNumber());
		user.setPassword(AppHelper.md5(activity.newPasswordEdit.getText().toString()
				+ "PASSWORD_SALT"));
		activity.app.setUser(user);
		activity.sendMessage(user, 3);
	}

}
