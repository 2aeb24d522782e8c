package com.bralazo.lock.utils;

import android.widget.TextView;

/**
 * {@link LockCallback} for TextView.
 * 
 */
public interface TextLockCallback extends LockCallback {

	/**
	 * DialogOkClickListener and DialogCancelClickListener cast to this type and call showFeedback or
	 * hideFeedback.
	 */
	void showFeedback();

	void showFeedbackIn(TextView feedback);

	void hideFeedback();

	void hideFeedbackIn(TextView feedback);

	void animateIn(TextView feedback);

	void animateOut(TextView feedback);
}
