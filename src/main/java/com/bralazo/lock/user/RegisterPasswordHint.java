/*
 * Fills the given TextView with a hint that registration is in progress and asks the user to wait.
 */
package com.bralazo.lock.user;

import android.widget.TextView;

import com.bralazo.lock.utils.SingleTextCallback;

final class RegisterPasswordHint implements SingleTextCallback
{
	final RegisterPasswordActivity	activity;

	RegisterPasswordHint(final RegisterPasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void showText(final TextView textView)
	{
		textView.setText("正在注册,请稍等...");
	}
}
