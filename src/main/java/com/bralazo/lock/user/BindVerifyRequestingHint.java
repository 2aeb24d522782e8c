/*
 * Writes a hint into the given TextView saying the verification code is being requested and asking
 * the user to wait.
 */
package com.bralazo.lock.user;

import android.widget.TextView;

import com.bralazo.lock.utils.SingleTextCallback;

final class BindVerifyRequestingHint implements SingleTextCallback
{
	final BindVerifyCodeActivity	activity;

	BindVerifyRequestingHint(final BindVerifyCodeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void showText(final TextView textView)
	{
		textView.setText("正在请求验证码,请稍等...");
	}
}
