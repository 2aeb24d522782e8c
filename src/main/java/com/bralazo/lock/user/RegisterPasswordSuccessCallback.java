/*
 * Handles the follow-up request after registration in RegisterPasswordActivity. Errors go to
 * sendMessage with code 0.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.wifi.LockApplication;
import com.umeng.analytics.MobclickAgent;

final class RegisterPasswordSuccessCallback implements ResultListener
{
	final RegisterPasswordActivity	activity;

	RegisterPasswordSuccessCallback(final RegisterPasswordActivity activity)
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
		// On success the order is: log the reg_ok analytics event, raise the red packet
		// notification with the formatted reward, then post code 1 to the activity.
		MobclickAgent.onEvent(this.activity, "reg_ok");
		// The appConfig reward is turned into an int before AppHelper.formatCents builds the text.
		final String tip = AppHelper.formatCents(Integer.valueOf(((LockApplication) this.activity.getApplication()).appConfig.getRegisterReward()).intValue());
		DeviceInfo.showRedPacketNotification(this.activity, tip, 1);
		this.activity.sendMessage(response, 1);
	}
}
