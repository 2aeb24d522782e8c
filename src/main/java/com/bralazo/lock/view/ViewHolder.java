/*
 * Plain holder pairing a view with its view type and item id.
 */
package com.bralazo.lock.view;

import android.view.View;

final class ViewHolder {
	public View view;
	public int viewType;
	public long itemId;
}
