/*
 * Adapts a raw JSON ResultCallback to a ResultListener. Success JSON is parsed by
 * ApiJsonParser.parseBaseResult and passed on, and API errors pass through unchanged. Exceptions
 * become an ApiError with code -1 and the exception's message.
 */
package com.bralazo.lock.api;

import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.callback.ResultCallback;
import com.bralazo.lock.utils.ApiJsonParser;

final class CallbackForwarder implements ResultCallback {
	private final ResultListener target;

    CallbackForwarder(ResultListener target) {
        this.target = target;
    }

	@Override
	public final void onError(ApiError error) {
		target.onError(error);
	}

	@Override
	public final void onSuccess(String json) {
		target.onResult(ApiJsonParser.parseBaseResult(json));
	}

	@Override
	public final void onException(Throwable e) {
		ApiError error = new ApiError(-1,
				"服务器异常", e.getMessage());
		target.onError(error);
	}
}
