package com.bralazo.lock.utils;

import android.widget.TextView;

/**
 * {@link LockCallback} for TextView.
 * 
 */
public interface TextLockListener extends LockCallback {

	/**
	 * Like TextLockCallback, but fills two notice lines instead of a title and content;
	 * NoticeOkClickListener and NoticeCancelClickListener cast to this type and call onOk or onCancel.
	 */
	void onOk();

	void setFirstNotice(TextView notice);

	void onCancel();

	void setSecondNotice(TextView notice);
	
	void setOkButton(TextView button);
	
	void setCancelButton(TextView button);
}
