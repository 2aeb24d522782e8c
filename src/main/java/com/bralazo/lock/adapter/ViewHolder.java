/*
 * Caches a news row's child views so NewsListAdapter can bind recycled rows without looking them
 * up again.
 */
package com.bralazo.lock.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
    final NewsListAdapter adapter;
	
	LinearLayout iconLayout;
	TextView titleView;
	TextView nameView;
	TextView timeView;
	
	ViewHolder(NewsListAdapter adapter) {
	    this.adapter = adapter;
	}
}
