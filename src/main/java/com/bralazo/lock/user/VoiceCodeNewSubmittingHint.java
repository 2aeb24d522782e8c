/*
 * Fills the given TextView with a hint that the verification code is being submitted and asks the
 * user to wait.
 */
package com.bralazo.lock.user;

import android.widget.TextView;

import com.bralazo.lock.utils.SingleTextCallback;

final class VoiceCodeNewSubmittingHint implements SingleTextCallback
{
	final VoiceCodeActivityNew	activity;

	VoiceCodeNewSubmittingHint(final VoiceCodeActivityNew activity)
	{
		this.activity = activity;
	}

	@Override
	public final void showText(final TextView textView)
	{
		textView.setText("正在提交验证码,请稍等...");
	}
}
