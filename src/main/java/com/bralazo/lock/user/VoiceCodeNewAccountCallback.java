/*
 * Reports the account verification result to VoiceCodeActivityNew, with code 0 for errors and code
 * 3 for success. On success it also saves the entered code into the shared ShareSession.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.wifi.ShareSession;

final class VoiceCodeNewAccountCallback implements ResultListener
{
	final VoiceCodeActivityNew	activity;
	/**
	 * This is the code passed in at construction, and it reaches ShareSession only when the
	 * request succeeds.
	 */
	private final String		verifyCode;

	VoiceCodeNewAccountCallback(final VoiceCodeActivityNew activity, final String verifyCode)
	{
		this.activity = activity;
		this.verifyCode = verifyCode;
	}

	@Override
	public final void onError(final ApiError response)
	{
		this.activity.sendMessage(response, 0);
	}

	@Override
	public final void onResult(final Object result)
	{
		final ApiResponse res = (ApiResponse) result;
		this.activity.sendMessage(res, 3);
		ShareSession.getInstance().setVerifyCode(this.verifyCode);
	}
}
