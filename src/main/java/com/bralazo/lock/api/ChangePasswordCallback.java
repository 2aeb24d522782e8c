/*
 * Bridges HttpHelper's three-way ResultCallback to a two-way ResultListener: errors pass straight
 * through, success JSON reaches the listener only as the object ApiJsonParser.parseBaseResult
 * builds from it, and exceptions join the error path.
 */
package com.bralazo.lock.api;

import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.callback.ResultCallback;
import com.bralazo.lock.utils.ApiJsonParser;

/**
 * Forwards ResultCallback events to a ResultListener, parsing success JSON with parseBaseResult.
 */
final class ChangePasswordCallback implements ResultCallback {
	private final ResultListener target;

    ChangePasswordCallback(ResultListener target) {
        this.target = target;
    }

	@Override
	public final void onError(ApiError error) {
		target.onError(error);
	}

	@Override
	public final void onSuccess(String json) {
		// The listener never sees the raw JSON text.
		target.onResult(ApiJsonParser.parseBaseResult(json));
	}

	@Override
	public final void onException(Throwable e) {
		// Exceptions become an error with code -1, so the listener needs one failure path.
		ApiError error = new ApiError(-1,
				"服务器异常", e.getMessage());
		target.onError(error);
	}
}
