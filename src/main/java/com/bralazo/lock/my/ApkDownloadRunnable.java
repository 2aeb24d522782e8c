/*
 * Runs the APK download for the settings screen on a worker thread, then either opens the package
 * installer or reports failure through the fragment's handler. While the download blocks, a daemon
 * Timer runs DownloadProgressTask. That task posts progress ticks that SettingUpdateHandler turns
 * into progress dialog updates.
 */
package com.bralazo.lock.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.bralazo.lock.bean.UpdateInfo;
import com.bralazo.lock.utils.UpdateChecker;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

final class ApkDownloadRunnable implements Runnable {

	final SettingFragment fragment;
	private final UpdateInfo update;
	private final File apkFile;

	ApkDownloadRunnable(SettingFragment fragment, UpdateInfo update, File apkFile) {
		this.fragment = fragment;
		this.update = update;
		this.apkFile = apkFile;
	}

	public final void run() {
		this.fragment.timer = new Timer(true);
		TimerTask task = new DownloadProgressTask(this.fragment);
		// The first tick comes after 1000 ms and then one every 300 ms, for as long as
		// downloadUpdate blocks.
		this.fragment.timer.schedule(task, 1000, 300);
		if (UpdateChecker.downloadUpdate(this.fragment.activity,
				this.update)) {
			this.fragment.progressDialog.cancel();
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(
					Uri.fromFile(this.apkFile),
					"application/vnd.android.package-archive");
			this.fragment.startActivity(intent);
		} else {
			Message msg = new Message();
			msg.what = 3;
			this.fragment.handler.sendMessage(msg);
		}
		// The timer and the task are stopped after either outcome, so no progress messages arrive
		// once the dialog is cancelled.
		this.fragment.timer.cancel();
		task.cancel();
	}

}
