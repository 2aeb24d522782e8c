package com.bralazo.lock.utils;

import android.widget.TextView;

/**
 * {@link LockCallback} for TextView.
 * 
 */
public interface TextLockCallback extends LockCallback {

	/**
	 * DialogOkClickListener and DialogCancelClickListener cast to this type and call onOk or onCancel.
	 */
	void onOk();

	void setOkButton(TextView button);

	void onCancel();

	void setCancelButton(TextView button);

	void setContent(TextView content);

	void setTitle(TextView title);
}
