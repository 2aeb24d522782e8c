/*
 * Task posted by VideoSurfaceCallback that calls NewNativeTaskDetail.startVideo on the callback's
 * activity.
 */
package com.bralazo.lock.singin;

final class SurfaceReadyRunnable implements Runnable {
    final VideoSurfaceCallback callback;

    SurfaceReadyRunnable(final VideoSurfaceCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        NewNativeTaskDetail.startVideo(this.callback.activity);
    }
}
