/*
 * Handles the news list API reply. On code 0 the list is saved in newsStore under the current user
 * id, posted with what 1, and the fetch time is recorded. Other codes post null with what 0, as
 * errors do.
 */
package com.bralazo.lock.my;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.InfoListResult;
import com.bralazo.lock.utils.AppHelper;

final class NewsMessageCallback implements ResultListener {

	final NewsActivity activity;

	NewsMessageCallback(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(ApiError reply) {
		activity.sendMessage(reply, 0);
	}

	@Override
	public final void onResult(Object rst) {
		InfoListResult result = (InfoListResult) rst;
		if (result.getCode() == 0) {
			activity.newsStore.saveMessages(AppHelper.getCurrentUserId(activity), result);
			activity.sendMessage(result, 1);
			// The timestamp is written only on success, so a failed fetch never moves
			// last_get_msglist_time forward.
			AppHelper.putPrefString(activity, "last_get_msglist_time", String.valueOf(System.currentTimeMillis()));
		} else {
			activity.sendMessage(null, 0);
		}
	}

}
