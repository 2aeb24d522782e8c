/*
 * Click handler that starts the activity's video, hiding the overlay and the play button first.
 */
package com.bralazo.lock.singin;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
    final NewNativeTaskDetail activity;

    PlayClickListener(final NewNativeTaskDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Nothing happens until mediaPlayer exists, so a tap made before that leaves the overlay
        // and the button visible.
        if (this.activity.mediaPlayer != null) {
            this.activity.videoOverlay.setVisibility(View.INVISIBLE);
            this.activity.playButton.setVisibility(View.INVISIBLE);
            this.activity.mediaPlayer.start();
        }
    }
}
