/*
 * Fills the given TextView with a hint that the verification code is being generated and asks the
 * user to wait.
 */
package com.bralazo.lock.user;

import android.widget.TextView;

import com.bralazo.lock.utils.SingleTextCallback;

final class VoiceCodeNewGeneratingHint implements SingleTextCallback
{
	final VoiceCodeActivityNew	activity;

	VoiceCodeNewGeneratingHint(final VoiceCodeActivityNew activity)
	{
		this.activity = activity;
	}

	@Override
	public final void showText(final TextView textView)
	{
		textView.setText("正在生成验证码,请稍等...");
	}
}
