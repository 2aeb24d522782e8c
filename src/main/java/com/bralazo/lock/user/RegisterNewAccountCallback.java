/*
 * Reports the account verification result to RegisterActivityNew, with code 3 for errors and code
 * 4 for success. On success it also saves the entered code into the shared ShareSession.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.wifi.ShareSession;

final class RegisterNewAccountCallback implements ResultListener
{
	final RegisterActivityNew	activity;
	/**
	 * This is the code passed in at construction, and it reaches ShareSession only when the
	 * request succeeds.
	 */
	private final String		verifyCode;

	RegisterNewAccountCallback(final RegisterActivityNew activity, final String verifyCode)
	{
		this.activity = activity;
		this.verifyCode = verifyCode;
	}

	@Override
	public final void onError(final ApiError response)
	{
		this.activity.sendMessage(response, 3);
	}

	@Override
	public final void onResult(final Object result)
	{
		final ApiResponse res = (ApiResponse) result;
		this.activity.sendMessage(res, 4);
		ShareSession.getInstance().setVerifyCode(this.verifyCode);
	}
}
