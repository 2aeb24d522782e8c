package com.bralazo.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-state switch drawn from an on and an off background with a knob at the right (on) or left
 * (off) end. A tap flips the state and tells the BoolListener.
 */
public class SlidButton extends View {
	private Drawable onBackground;
	private Drawable offBackground;
	private Drawable button;
	private boolean switchState;
	private BoolListener listener;

	public SlidButton(Context context) {
		super(context);
	}

	public SlidButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSwitchListener(BoolListener listener) {
		this.listener = listener;
	}

	public void setImageResource(int onResId, int offResId, int buttonResId) {
		onBackground = getResources().getDrawable(onResId);
		offBackground = getResources().getDrawable(offResId);
		button = getResources().getDrawable(buttonResId);
		requestLayout();
		invalidate();
	}

	/** Sets the state without telling the listener. */
	public void setSwitchState(boolean state) {
		switchState = state;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = onBackground == null ? 0 : Math.max(onBackground.getIntrinsicWidth(), 0);
		int height = onBackground == null ? 0 : Math.max(onBackground.getIntrinsicHeight(), 0);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable background = switchState ? onBackground : offBackground;
		if (background == null || button == null) {
			return;
		}
		background.setBounds(0, 0, getWidth(), getHeight());
		background.draw(canvas);
		int buttonWidth = button.getIntrinsicWidth() > 0 ? Math.min(button.getIntrinsicWidth(), getWidth()) : getHeight();
		int left = switchState ? getWidth() - buttonWidth : 0;
		button.setBounds(left, 0, left + buttonWidth, getHeight());
		button.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		switchState = !switchState;
		invalidate();
		if (listener != null) {
			listener.onChanged(switchState);
		}
		return true;
	}
}
