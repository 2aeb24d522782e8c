/*
 * Relays the outcome of a verify-code resend request to BindVerifyCodeActivity as a message, so
 * the activity handles both outcomes in its own message handler.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.model.ApiResponse;

final class BindVerifyCodeResendCallback implements ResultListener
{
	final BindVerifyCodeActivity	activity;

	BindVerifyCodeResendCallback(final BindVerifyCodeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onError(final ApiError res)
	{
		this.activity.sendMessage(res, 1);
	}

	@Override
	public final void onResult(final Object successMsg)
	{
		// A result that is not an ApiResponse fails this cast with ClassCastException.
		final ApiResponse response = (ApiResponse) successMsg;
		this.activity.sendMessage(response, 2);
	}
}
