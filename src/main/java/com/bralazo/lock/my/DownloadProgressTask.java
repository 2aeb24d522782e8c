/*
 * Timer task that, on each tick, posts a message with what 2 to the settings fragment's handler,
 * which makes that handler refresh the download progress dialog.
 */
package com.bralazo.lock.my;

import android.os.Message;

import java.util.TimerTask;

final class DownloadProgressTask extends TimerTask {

	final SettingFragment fragment;

	DownloadProgressTask(SettingFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		Message msg = new Message();
		msg.what = 2;
		this.fragment.handler.sendMessage(msg);
	}

}
