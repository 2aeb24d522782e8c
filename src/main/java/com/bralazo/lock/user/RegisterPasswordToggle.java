/*
 * Shows or masks the password in RegisterPasswordActivity when the visibility switch changes, and
 * reports each change first.
 */
package com.bralazo.lock.user;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import com.bralazo.lock.eventlog.EventReporter;
import com.bralazo.lock.view.BoolListener;

final class RegisterPasswordToggle implements BoolListener
{
	final RegisterPasswordActivity	activity;

	RegisterPasswordToggle(final RegisterPasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onChanged(final boolean showPassword)
	{
		EventReporter.getInstance();
		// Event 111001 with an empty message is reported on every change, in both directions,
		// before the field is updated.
		EventReporter.reportMessage(111001, "");
		if (showPassword)
		{
			// A value of true shows the typed characters, and false masks them.
			this.activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		else
		{
			this.activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
}
