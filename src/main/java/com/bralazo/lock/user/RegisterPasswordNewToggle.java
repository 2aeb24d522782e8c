/*
 * Switches the password field of RegisterPasswordActivityNew between plain and masked text
 * whenever the show-password switch changes.
 */
package com.bralazo.lock.user;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import com.bralazo.lock.view.BoolListener;

final class RegisterPasswordNewToggle implements BoolListener
{
	final RegisterPasswordActivityNew	activity;

	RegisterPasswordNewToggle(final RegisterPasswordActivityNew activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onChanged(final boolean showPassword)
	{
		if (showPassword)
		{
			// HideReturnsTransformationMethod shows the characters as typed, while
			// PasswordTransformationMethod in the else branch masks them.
			this.activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		else
		{
			this.activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
}
