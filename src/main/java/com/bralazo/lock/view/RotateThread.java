/*
 * Drawing loop that spins a bitmap about the canvas centre for as long as the surface's run flag
 * holds; it draws only while the animation flag is set and otherwise polls every 20 ms.
 */
package com.bralazo.lock.view;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;

public final class RotateThread extends Thread {
	final WifiSurfaceView surface;
	public RotateThread(WifiSurfaceView wifiSurfaceView) {
		this.surface=wifiSurfaceView;}

	float angle=0;
	@Override
	public final void run() {
		while (surface.isRun) {

			if (surface.isRunAnim==true) {

				try {
					synchronized (surface.holder) {

						// The angle runs from 0 to 360 inclusive and wraps at 361; with the 10 ms
						// sleep on each frame, one full turn takes at least 3.6 s.
						if (angle > 360) {
							angle = 0;
						}
						surface.canvas = surface.holder.lockCanvas();
						surface.canvas.drawColor(Color.TRANSPARENT,
								PorterDuff.Mode.CLEAR);
						Matrix m = new Matrix();
						int width = surface.canvas.getWidth();
						int height = surface.canvas.getHeight();
						m.postRotate(angle, (width / 2), (height / 2));
						surface.canvas.drawBitmap(surface.big, m, surface.paint);
						Thread.sleep(10);
						// 角度递增1度
						angle = angle + 1;
					}
				} catch (Exception e) {
				} finally {
					// Rechecking the field skips posting when lockCanvas left it null.
					if (surface.canvas != null)
						surface.holder.unlockCanvasAndPost(surface.canvas);
				}
			} else {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}
	}
}
