/*
 * Callback that is handed a TextView through showText to fill.
 */
package com.bralazo.lock.utils;

import android.widget.TextView;

/**
 * 
 * {@link LockCallback} for TextView.
 * 
 */
public interface SingleTextCallback extends LockCallback {

	public void showText(TextView textView);
}
