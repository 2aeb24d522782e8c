/*
 * Fills in and answers the logout confirmation dialog. The first notice is hidden and the second
 * warns that no red packets can be earned after logging out. Both buttons use the same opaque ARGB
 * color. OK logs out: it sets login status 0, clears the user, the bin preference and the session,
 * then resets the session.
 */
package com.bralazo.lock.my;

import android.view.View;
import android.widget.TextView;

import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.utils.TextLockListener;
import com.bralazo.lock.wifi.SessionManager;

final class SettingExitDialogCallback implements TextLockListener {

	final SettingActivity activity;

	SettingExitDialogCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOk() {
		DialogHelper.dismissDialog();
		this.activity.app.setLoginStatus(0);
		this.activity.app.clearUser();
		SettingActivity.clearBinPreference(this.activity);
		SessionManager.clearSession();
		// An exception from resetSession is swallowed, so the earlier logout steps stay applied
		// even if the reset fails.
		try {
			SessionManager.resetSession();
		} catch (Exception e) {
		}
	}

	@Override
	public void setFirstNotice(TextView noticeTxt) {
		noticeTxt.setVisibility(View.GONE);
	}

	@Override
	public void onCancel() {
		DialogHelper.dismissDialog();
	}

	@Override
	public void setSecondNotice(TextView contentTxt) {
		contentTxt.setText("退出后将无法获得红包，确认退出吗？");
	}

	@Override
	public void setOkButton(TextView feedbackBtn) {
		feedbackBtn.setTextColor(0xff69c8fd);
		feedbackBtn.setText("确定");
	}

	@Override
	public void setCancelButton(TextView cancelBtn) {
		cancelBtn.setTextColor(0xff69c8fd);
		cancelBtn.setText("取消");
	}

}
