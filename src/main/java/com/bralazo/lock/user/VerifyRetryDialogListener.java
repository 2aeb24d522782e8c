/*
 * Configures the warning dialog VerifyActivity shows when the user tries to leave while the SMS
 * code may still be arriving, which can take up to 60 seconds. It sets the texts and decides what
 * each button does.
 */
package com.bralazo.lock.user;

import android.widget.TextView;

import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.utils.TextLockCallback;

final class VerifyRetryDialogListener implements TextLockCallback
{
	final VerifyActivity	activity;

	VerifyRetryDialogListener(final VerifyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void setContent(final TextView textView)
	{
		// The line spacing adds 3 pixels plus 1.2 times the normal spacing.
		textView.setLineSpacing(3.0f, 1.2f);
		textView.setText("短信验证码正发送到您的手机,这可能需要最长60s的时间。\n请您耐心等待。确认返回？");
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
		// Cancel, labelled back, is the way out: it dismisses the dialog and removes the activity.
		// The ok button, labelled to keep looking, only dismisses.
		VerifyActivity.removeActivity(this.activity);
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
		textView.setText("再看看");
	}
}
