/*
 * Relays the code request result to VerifyActivity through sendMessage: code 1 for errors, and
 * code 2 with the ApiResponse for success.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.model.ApiResponse;

final class VerifyCallback implements ResultListener
{
	final VerifyActivity	activity;

	VerifyCallback(final VerifyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onError(final ApiError response)
	{
		this.activity.sendMessage(response, 1);
	}

	@Override
	public final void onResult(final Object result)
	{
		final ApiResponse res = (ApiResponse) result;
		this.activity.sendMessage(res, 2);
	}
}
