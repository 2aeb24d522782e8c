/*
 * Fetches the latest update info off the UI thread and stores it on the fragment. It then posts
 * that info with code 0 when an update is available, or null with code 1 otherwise.
 * SettingUpdateHandler treats these codes as update found and up to date.
 */
package com.bralazo.lock.my;

import com.bralazo.lock.utils.UpdateChecker;

final class UpdateCheckThread extends Thread {

	final SettingFragment fragment;

	UpdateCheckThread(SettingFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		this.fragment.updateInfo = UpdateChecker.getLatestUpdate(this.fragment.activity);
        if (UpdateChecker.isUpdateAvailable(this.fragment.updateInfo))
            this.fragment.sendMessage(this.fragment.updateInfo, 0);
        else
            this.fragment.sendMessage(null, 1);
	}

}
