package com.bralazo.lock.utils;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * {@link LockCallback} for ImageView.
 * 
 */
public interface ImageLockCallback extends LockCallback {

	public void showText(TextView textView);

	public void showImage(ImageView imageView);

	public void hideText(TextView textView);

	/**
	 * Called by ActionBViewClickListener; clearFeedback is called by ActionAViewClickListener.
	 */
	public void hideImage();

	public void animateText(TextView textView);

	public void clearFeedback();
}
