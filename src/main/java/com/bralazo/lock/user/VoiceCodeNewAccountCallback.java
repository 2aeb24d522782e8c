package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.wifi.ShareSession;

final class VoiceCodeNewAccountCallback implements ResultListener
{
	final VoiceCodeActivityNew	activity;
	private final String		phone;

	VoiceCodeNewAccountCallback(final VoiceCodeActivityNew vca, final String phone)
	{
		this.activity = vca;
		this.phone = phone;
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
		ShareSession.getInstance().setMessage(this.phone);
	}
}
