/*
 * Relays the voice code request result to VoiceCodeActivity. Errors go with code 0, and a success
 * goes with code 2 for a resend or code 1 for a first request.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.model.ApiResponse;

final class VoiceCodeCallback implements ResultListener
{
	final VoiceCodeActivity	activity;
	/**
	 * This is fixed at construction, so a callback built with true posts code 2 on every success.
	 */
	private final boolean	isResend;

	VoiceCodeCallback(final VoiceCodeActivity activity, final boolean isResend)
	{
		this.activity = activity;
		this.isResend = isResend;
	}

	@Override
	public final void onError(final ApiError response)
	{
		this.activity.sendMessage(response, 0);
	}

	@Override
	public final void onResult(final Object result)
	{
		final ApiResponse response = (ApiResponse) result;
		if (this.isResend)
		{
			this.activity.sendMessage(response, 2);
		}
		else
		{
			this.activity.sendMessage(response, 1);
		}
	}
}
