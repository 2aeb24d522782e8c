package com.bralazo.lock.my;

import android.view.View;
import android.widget.TextView;

import com.bralazo.lock.user.RegisterActivity;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.utils.TextLockCallback;

/**
 * Fills in and answers the dialog that asks the user to log in before inviting. The title carries
 * the whole message and the content line is hidden. OK closes the dialog and opens
 * RegisterActivity under a login/register label. Cancel only closes the dialog.
 */
final class LoginDialogCallback implements TextLockCallback {

	final NewsDetailWebView activity;

	LoginDialogCallback(NewsDetailWebView activity) {
		this.activity = activity;
	}

	public void onOk() {
		// The shared dialog is dismissed before RegisterActivity starts.
		DialogHelper.dismissDialog();
		AppHelper.startActivity(this.activity, RegisterActivity.class);
	}

	@Override
	public void setOkButton(TextView feedbackBtn) {
		feedbackBtn.setText("登录/注册");
	}

	@Override
	public void onCancel() {
		DialogHelper.dismissDialog();
	}

	@Override
	public void setCancelButton(TextView feedbackBtn) {
		feedbackBtn.setText("取消");
	}

	@Override
	public void setContent(TextView contentTxt) {
		contentTxt.setVisibility(View.GONE);
	}

	@Override
	public void setTitle(TextView titleTxt) {
		titleTxt.setText("亲,登录后才可以邀请哦");
	}
	
}
