/*
 * Fills the given TextView with a hint that the verification code is being sent and asks the user
 * to wait.
 */
package com.bralazo.lock.user;

import android.widget.TextView;

import com.bralazo.lock.utils.SingleTextCallback;

final class RegisterSendingHint implements SingleTextCallback
{
	final RegisterActivityNew	activity;

	RegisterSendingHint(final RegisterActivityNew activity)
	{
		this.activity = activity;
	}

	@Override
	public final void showText(final TextView textView)
	{
		textView.setText("正在发送验证码,请稍等...");
	}
}
