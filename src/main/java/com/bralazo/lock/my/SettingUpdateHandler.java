/*
 * Main-thread handler for the settings update flow. Code 0 carries an UpdateInfo and starts the
 * download through downloadUpdate. Code 1 shows an up-to-date toast. Code 2 is a timer tick that
 * copies this package's entry in downloadProgress into the progress dialog. Code 3 is a failed
 * download, which closes both dialogs and shows a retry toast.
 */
package com.bralazo.lock.my;

import android.os.Handler;
import android.os.Message;

import com.bralazo.lock.bean.UpdateInfo;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.utils.ToastUtil;

final class SettingUpdateHandler extends Handler {

	final SettingFragment fragment;

	SettingUpdateHandler(SettingFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void handleMessage(Message message) {
    	switch (message.what) {
           case 0:
           DialogHelper.dismissDialog();
           UpdateInfo update = (UpdateInfo) message.obj;
           this.fragment.downloadUpdate(update);
           break;
           case 1:
           DialogHelper.dismissDialog();
           ToastUtil.showToast(this.fragment.activity,
                   "当前已是最新版本",
                   2000);
           break;
           case 2:
           // If there is no progress entry for the package, get returns null and intValue throws.
           // The exception is caught and logged, so that tick leaves the dialog unchanged.
           // UpdateDialogCallback seeds the entry with 0 first.
           try {
           	this.fragment.progressDialog.setProgress(SettingFragment.downloadProgress
   				.get(this.fragment.activity.getPackageName()).intValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
           break;
           case 3:
           this.fragment.progressDialog.cancel();
           DialogHelper.dismissDialog();
           ToastUtil.showToast(this.fragment.activity,
                   "下载失败,请重试",
                   1000);
           break;
       }
    }

}
