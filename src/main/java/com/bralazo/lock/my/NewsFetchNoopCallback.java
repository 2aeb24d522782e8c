/*
 * Listener that drops both outcomes: whatever call it is given to, neither an error nor a result
 * has any effect.
 */
package com.bralazo.lock.my;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;

final class NewsFetchNoopCallback implements ResultListener {
	
	final NewsActivity activity;
	
	NewsFetchNoopCallback(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ApiError reply) {
	}

	@Override
	public void onResult(Object result) {
	}

}
