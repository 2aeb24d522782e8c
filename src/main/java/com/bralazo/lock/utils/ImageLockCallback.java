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

	public void showReward(TextView textView);

	/**
	 * Called by ActionBViewClickListener; close is called by ActionAViewClickListener.
	 */
	public void openTask();

	public void showContent(TextView textView);

	public void close();
}
