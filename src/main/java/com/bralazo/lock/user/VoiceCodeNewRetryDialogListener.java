/*
 * Configures the warning dialog VoiceCodeActivityNew shows when the user tries to leave while the
 * voice call with the code is still expected. It sets the texts and decides what each button does.
 */
package com.bralazo.lock.user;

import android.widget.TextView;

import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.utils.TextLockCallback;

final class VoiceCodeNewRetryDialogListener implements TextLockCallback
{
	final VoiceCodeActivityNew	activity;

	VoiceCodeNewRetryDialogListener(final VoiceCodeActivityNew activity)
	{
		this.activity = activity;
	}

	@Override
	public final void setContent(final TextView textView)
	{
		// The line spacing adds 3 pixels plus 1.2 times the normal spacing.
		textView.setLineSpacing(3.0f, 1.2f);
		textView.setText("稍等一会儿，你就会接到语音电话哦。\n确认返回吗？");
	}

	@Override
	public final void setTitle(final TextView textView)
	{
		textView.setText("温馨提示");
	}

	@Override
	public final void onCancel()
	{
		DialogHelper.dismissDialog();
		// Cancel, labelled back, is the way out: it dismisses the dialog and then removes the
		// activity. The ok button, labelled wait a bit more, only dismisses.
		VoiceCodeActivityNew.removeActivity(this.activity);
	}

	@Override
	public final void setCancelButton(final TextView textView)
	{
		textView.setText("返回");
	}

	@Override
	public final void onOk()
	{
		DialogHelper.dismissDialog();
	}

	@Override
	public final void setOkButton(final TextView textView)
	{
		textView.setText("再等等");
	}
}
