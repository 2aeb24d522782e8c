package com.bralazo.lock.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a line of AutoTextView about the horizontal axis from fromDegrees to toDegrees. The
 * incoming line (turnIn) moves from half the switcher's height away into place and the outgoing
 * line moves away by the same distance, up when turnUp is true and down otherwise.
 */
public class FlipAnimation extends Animation {
	private final AutoTextView textView;
	private final float mFromDegrees;
	private final float mToDegrees;
	private final boolean mTurnIn;
	private final boolean mTurnUp;
	private float mCenterX;
	private float mCenterY;
	private Camera mCamera;

	public FlipAnimation(AutoTextView textView, float fromDegrees, float toDegrees,
			boolean turnIn, boolean turnUp) {
		this.textView = textView;
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mTurnIn = turnIn;
		mTurnUp = turnUp;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
		mCenterX = width / 2f;
		mCenterY = (textView.getHeight() > 0 ? textView.getHeight() : height) / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		// Camera y grows upwards, so a positive offset lifts the line.
		float direction = mTurnUp ? 1f : -1f;
		float offset = mTurnIn ? -direction * mCenterY * (1f - interpolatedTime)
				: direction * mCenterY * interpolatedTime;
		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.translate(0f, offset, 0f);
		mCamera.rotateX(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
