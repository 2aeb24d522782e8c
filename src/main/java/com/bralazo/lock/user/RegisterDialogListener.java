/*
 * Configures the quit-confirmation dialog for RegisterActivityNew. It sets the title and button
 * labels, hides the body text and decides what each button does.
 */
package com.bralazo.lock.user;

import android.view.View;
import android.widget.TextView;

import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.utils.TextLockCallback;
import com.bralazo.lock.wifi.SessionManager;

final class RegisterDialogListener implements TextLockCallback
{
	final RegisterActivityNew	activity;

	RegisterDialogListener(final RegisterActivityNew activity)
	{
		this.activity = activity;
	}

	@Override
	public final void setContent(final TextView textView)
	{
		// GONE is used rather than INVISIBLE, so the empty body takes no space in the dialog.
		textView.setVisibility(View.GONE);
	}

	@Override
	public final void setTitle(final TextView textView)
	{
		textView.setText("是否退出程序？");
	}

	@Override
	public final void onCancel()
	{
		DialogHelper.dismissDialog();
	}

	@Override
	public final void setCancelButton(final TextView textView)
	{
		textView.setText("取消");
	}

	@Override
	public final void onOk()
	{
		// The dialog is dismissed first, then the session is cleared and logout is called, whereas
		// cancel only dismisses the dialog.
		DialogHelper.dismissDialog();
		SessionManager.clearSession();
		SessionManager.logout();
	}

	@Override
	public final void setOkButton(final TextView textView)
	{
		textView.setText("确定");
	}
}
