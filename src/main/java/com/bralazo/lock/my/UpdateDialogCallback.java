/*
 * Fills in and answers the update prompt. The title shows the new version and the content shows
 * the update description. OK seeds the download progress and hands the update to
 * installOrDownload. Cancel only closes the dialog, except for update type 1.
 */
package com.bralazo.lock.my;

import android.widget.TextView;

import com.bralazo.lock.bean.UpdateInfo;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.utils.TextLockCallback;
import com.bralazo.lock.wifi.SessionManager;

final class UpdateDialogCallback implements TextLockCallback {

	final SettingFragment fragment;
	private final UpdateInfo update;

	UpdateDialogCallback(SettingFragment fragment, UpdateInfo update) {
		this.fragment = fragment;
		this.update = update;
	}

	public void onOk() {
			DialogHelper.dismissDialog();
			// This is the shared map that SettingUpdateHandler reads on each tick. Writing 0 here
			// means the first tick shows 0 rather than failing the lookup.
			this.fragment.downloadProgress.put(this.fragment.activity.getPackageName(), 0);
			this.fragment.installOrDownload(this.update);
	}

	@Override
	public void setOkButton(TextView feedbackBtn) {
		feedbackBtn.setText("确定");
	}

	@Override
	public void onCancel() {
		DialogHelper.dismissDialog();
		// Declining an update of type 1 also clears and resets the session; other types just close
		// the dialog.
		if (this.update.getUpdateType() == 1) {
				SessionManager.clearSession();
				SessionManager.resetSession();
		}
	}

	@Override
	public void setCancelButton(TextView feedbackBtn) {
		feedbackBtn.setText("取消");
	}

	@Override
	public void setContent(TextView contentTxt) {
		contentTxt.setText(this.update.getDescription());
	}

	@Override
	public void setTitle(TextView titleTxt) {
		titleTxt.setText("红包WiFi更新至 v" + this.update.getVersion());
	}

}
