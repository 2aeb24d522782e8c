/*
 * Configures and answers the login prompt that NewCashFragment.checkLogin shows through
 * DialogHelper. It sets the title and both button labels and hides the body text. Both answers
 * dismiss the dialog first, and OK then opens RegisterActivity from the fragment's activity.
 */
package com.bralazo.lock.exchange;

import android.view.View;
import android.widget.TextView;

import com.bralazo.lock.user.RegisterActivity;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.utils.TextLockCallback;

final class LoginPromptHandler implements TextLockCallback {
	final NewCashFragment fragment;

	LoginPromptHandler(NewCashFragment newcashfragment) {
		super();
		fragment = newcashfragment;
	}

	@Override
	public final void onOk() {
		DialogHelper.dismissDialog();
		AppHelper.startActivity(fragment.activity, RegisterActivity.class);
	}

	@Override
	public final void onCancel() {
		DialogHelper.dismissDialog();
	}

	@Override
	public final void setOkButton(TextView textview) {
		textview.setText("登录/注册");
	}

	@Override
	public final void setCancelButton(TextView textview) {
		textview.setText("取消");
	}

	@Override
	public final void setContent(TextView textview) {
		textview.setVisibility(View.GONE);
	}

	@Override
	public final void setTitle(TextView textview) {
		textview.setText("请登录或注册！");
	}
}
