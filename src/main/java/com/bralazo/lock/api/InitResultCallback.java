/*
 * Adapts the init request's ResultCallback to a ResultListener. Success JSON is parsed as reward
 * info, delivered, and then the current time in milliseconds is stored as the "init_time"
 * preference. Errors pass through, and exceptions become an ApiError with code -1.
 */
package com.bralazo.lock.api;

import android.content.Context;

import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.callback.ResultCallback;
import com.bralazo.lock.utils.ApiJsonParser;
import com.bralazo.lock.utils.AppHelper;

final class InitResultCallback implements ResultCallback {
	private final ResultListener target;
	private final Context context;

    InitResultCallback(ResultListener target, Context context) {
        this.target = target;
        this.context = context;
    }

	@Override
	public final void onError(ApiError error) {
		target.onError(error);
	}

	@Override
	public final void onSuccess(String json) {
		target.onResult(ApiJsonParser.parseRewardInfo(json));
		// Saved only after the listener returns, so init_time stays unchanged if parsing or the
		// listener throws.
		AppHelper.putPrefString(context, "init_time", System.currentTimeMillis()+"");
	}

	@Override
	public final void onException(Throwable e) {
		ApiError error = new ApiError(-1,
				"服务器异常", e.getMessage());
		target.onError(error);
	}
}
