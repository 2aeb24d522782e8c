/*
 * Ties NewNativeTaskDetail's MediaPlayer to the life of its surface: creation posts a startVideo
 * task, a size or format change reattaches the display, and destruction stops playback that is
 * running.
 */
package com.bralazo.lock.singin;

import android.os.Handler;
import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final NewNativeTaskDetail activity;

    VideoSurfaceCallback(final NewNativeTaskDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder holder, final int format, final int wight,
            final int height) {
        if (this.activity.mediaPlayer != null) {
            this.activity.mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public final void surfaceCreated(final SurfaceHolder holder) {
        // The call is posted rather than run inline, so startVideo runs after this callback has
        // returned, on the Looper of the thread that created the Handler.
        new Handler().post(new SurfaceReadyRunnable(this));
    }

    @Override
    public final void surfaceDestroyed(final SurfaceHolder holder) {
        // The null check comes first because the player may not have been created yet.
        if (this.activity.mediaPlayer != null && this.activity.mediaPlayer.isPlaying()) {
            this.activity.mediaPlayer.stop();
        }
    }
}
