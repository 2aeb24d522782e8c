/*
 * Handles the follow-up request after registration in RegisterPasswordActivityNew. Errors go to
 * sendMessage with code 0. On success, a red packet notification showing the register reward is
 * raised before the activity gets code 1.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.wifi.LockApplication;

final class RegisterPasswordNewSuccessCallback implements ResultListener
{
	final RegisterPasswordActivityNew	activity;

	RegisterPasswordNewSuccessCallback(final RegisterPasswordActivityNew activity)
	{
		this.activity = activity;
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
		// The appConfig reward is converted to an int and formatted by AppHelper.formatCents to
		// make the notification text.
		final String tip = AppHelper.formatCents(Integer.valueOf(((LockApplication) this.activity.getApplication()).appConfig.getRegisterReward()).intValue());
		DeviceInfo.showRedPacketNotification(this.activity, tip, 1);
		this.activity.sendMessage(response, 1);
	}
}
