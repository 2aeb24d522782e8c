/*
 * When the task video ends, shows the overlay and play button again and rewinds close to the
 * start.
 */
package com.bralazo.lock.singin;

import android.media.MediaPlayer;
import android.view.View;

final class TaskCompletionListener implements MediaPlayer.OnCompletionListener {
	final NewNativeTaskDetail detail;

	TaskCompletionListener(NewNativeTaskDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		this.detail.videoOverlay.setVisibility(View.VISIBLE);
		this.detail.playButton.setVisibility(View.VISIBLE);
		// The target is 0.1 percent of the duration: a 60000 ms clip seeks to 60000 * 0.1 / 100 =
		// 60 ms.
		mp.seekTo((int) ((mp.getDuration() * 0.1) / 100));
	}
}
