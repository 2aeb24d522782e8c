/*
 * Forwards the bind verification result to BindVerifyCodeActivity. Errors go to sendMessage with
 * code 5, and a success, cast to UserInfo, goes with code 6.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.UserInfo;

final class BindVerifyCodeCallback implements ResultListener
{
	final BindVerifyCodeActivity	activity;

	BindVerifyCodeCallback(final BindVerifyCodeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onError(final ApiError res)
	{
		this.activity.sendMessage(res, 5);
	}

	@Override
	public final void onResult(final Object successMsg)
	{
		final UserInfo response = (UserInfo) successMsg;
		this.activity.sendMessage(response, 6);
	}
}
