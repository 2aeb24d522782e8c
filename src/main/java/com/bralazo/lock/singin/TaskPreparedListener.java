/*
 * Once the player is prepared, hides the overlay and loading bar and starts detail.mediaPlayer,
 * since start is valid only after preparation completes.
 */
package com.bralazo.lock.singin;

import android.media.MediaPlayer;
import android.view.View;

final class TaskPreparedListener implements MediaPlayer.OnPreparedListener {
	final NewNativeTaskDetail detail;

	TaskPreparedListener(NewNativeTaskDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		this.detail.videoOverlay.setVisibility(View.INVISIBLE);
		this.detail.progressBar.setVisibility(View.INVISIBLE);
		this.detail.mediaPlayer.start();
	}
}
