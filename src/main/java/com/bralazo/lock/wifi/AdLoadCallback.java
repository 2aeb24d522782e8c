package com.bralazo.lock.wifi;

import com.bralazo.lock.utils.AppHelper;
import com.selrelin.TaskCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The sign-in tab's ad tasks: a loaded list is handed to the tab as type 1 and stamps ad_ref_time,
 * so the next load waits 10 s; a failure is handed on as type 2 with no rows.
 */
final class AdLoadCallback implements TaskCallback {
	final MainActivity activity;

	AdLoadCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTaskListLoaded(List list) {
		AppHelper.putPrefString(activity, "ad_ref_time", String.valueOf(System.currentTimeMillis()));
		if (activity.adapter != null) {
			activity.adapter.onListLoaded(1, new ArrayList<HashMap<String, String>>(list));
		}
	}

	@Override
	public final void onTaskListFailed() {
		if (activity.adapter != null) {
			activity.adapter.onListLoaded(2, new ArrayList<HashMap<String, String>>());
		}
	}
}
