package com.bralazo.lock.utils;

import android.widget.TextView;

/**
 * {@link LockCallback} for TextView.
 * 
 */
public interface TextLockListener extends LockCallback {

	/**
	 * Same methods as TextLockCallback, but the click listeners cast only to TextLockCallback.
	 */
	void showFeedback();

	void showFeedbackIn(TextView feedback);

	void hideFeedback();

	void hideFeedbackIn(TextView feedback);
	
	void animateIn(TextView feedback);
	
	void animateOut(TextView feedback);
}
