/*
 * An ImageView that catches any exception thrown by the default onDraw and logs it at info level,
 * so a failed draw leaves the view blank instead of propagating.
 */
package com.bralazo.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class IconImageView extends ImageView {
	public IconImageView(Context context) {
		super(context);
	}

	public IconImageView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public IconImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas c) {
		try {

			super.onDraw(c);
		} catch (Exception e) {
			Log.i("info", "我被回收了");
		}
	}
}
