package com.bralazo.lock.my;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiResponse2;

final class NewsFetchNoopCallback implements ResultListener {
	
	final NewsActivity activity;
	
	NewsFetchNoopCallback(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ApiResponse2 reply) {
	}

	@Override
	public void onResult(Object result) {
	}

}
