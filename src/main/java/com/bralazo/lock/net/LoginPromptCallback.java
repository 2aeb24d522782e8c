/*
 * Supplies the title, buttons and actions for a DialogHelper text dialog that tells the user to
 * log in before inviting. OK routes the user to registration, and cancel only closes the dialog.
 */
package com.bralazo.lock.net;

import android.view.View;
import android.widget.TextView;

import com.bralazo.lock.user.RegisterActivity;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.utils.TextLockCallback;

final class LoginPromptCallback implements TextLockCallback {
	LoginPromptCallback(WiFiManagerFragment fragment) {
		this.fragment = fragment;
	}

	final WiFiManagerFragment fragment;

	@Override
	public void setTitle(TextView view) {
		view.setText("亲,登录后才可以邀请哦");
	}

	@Override
	public void onOk() {
		// The dialog is dismissed first, then the drawer is hidden, so neither is left over the
		// RegisterActivity that starts next.
		DialogHelper.dismissDialog();
		WiFiManagerFragment.hideView(fragment.drawerLayout);
		AppHelper.startActivity(fragment.activity, RegisterActivity.class);
	}

	@Override
	public void setContent(TextView view) {
		// The content view is hidden, so the dialog shows only the title and the two buttons.
		view.setVisibility(View.GONE);
	}

	@Override
	public void setOkButton(TextView view) {
		view.setText("登录/注册");
	}

	@Override
	public void onCancel() {
		DialogHelper.dismissDialog();
	}

	@Override
	public void setCancelButton(TextView view) {
		view.setText("取消");
	}

	
}
