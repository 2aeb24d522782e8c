package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiResponse2;
import com.bralazo.lock.bean.UserInfo;

final class BindVerifyCodeCallback implements ResultListener
{
	final BindVerifyCodeActivity	activity;

	BindVerifyCodeCallback(final BindVerifyCodeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onError(final ApiResponse2 res)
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
