/*
 * Does the same relay as RegisterCallback but for RegisterActivityNew: errors go out with code 1
 * and successes with code 2.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.utils.InstancePool;

final class RegisterNewCallback implements ResultListener
{
	final RegisterActivityNew	activity;

	RegisterNewCallback(final RegisterActivityNew activity)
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
		// Before the activity hears of success, InstancePool is looked up with "isRequst" and then
		// warmed up.
		InstancePool.getInstance("isRequst");
		InstancePool.warmUp();
		this.activity.sendMessage(res, 2);
	}
}
