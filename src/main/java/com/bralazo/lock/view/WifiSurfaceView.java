package com.bralazo.lock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Transparent surface on which RotateThread turns the image given as android:src in the layout.
 * The thread runs while the surface exists.
 */
public class WifiSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	boolean isRun;
	boolean isRunAnim;
	SurfaceHolder holder;
	Canvas canvas;
	Bitmap big;
	Paint paint;

	public WifiSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int src = attrs == null ? 0 : attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "src", 0);
		if (src != 0) {
			big = BitmapFactory.decodeResource(getResources(), src);
		}
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		holder = getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT);
		holder.addCallback(this);
		setZOrderOnTop(true);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		isRun = true;
		isRunAnim = big != null;
		new RotateThread(this).start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		isRunAnim = false;
		isRun = false;
	}
}
