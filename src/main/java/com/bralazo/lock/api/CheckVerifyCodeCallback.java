/*
 * Bridges a ResultCallback to a ResultListener the same way ChangePasswordCallback does: API
 * errors pass through unchanged and success JSON is parsed before delivery.
 */
package com.bralazo.lock.api;

import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.callback.ResultCallback;
import com.bralazo.lock.utils.ApiJsonParser;

/**
 * Same bridging as CallbackForwarder: success JSON goes through parseBaseResult before reaching
 * the listener.
 */
final class CheckVerifyCodeCallback implements ResultCallback {
	private final ResultListener target;

		CheckVerifyCodeCallback(ResultListener target) {
	        this.target = target;
	    }

		@Override
		public final void onError(ApiError error) {
			// The ApiError from the failed answer reaches the listener as is.
			target.onError(error);
		}

		@Override
		public final void onSuccess(String json) {
			// The listener receives the parsed object, never the JSON string.
			target.onResult(ApiJsonParser.parseBaseResult(json));
		}

		@Override
		public final void onException(Throwable e) {
			// Code -1 plus the exception message lets the listener handle exceptions on its
			// ordinary error path.
			ApiError error = new ApiError(-1,
					"服务器异常", e.getMessage());
			target.onError(error);
		}
	}
