package com.bralazo.lock.api;

import com.bralazo.lock.bean.ApiResponse2;
import com.bralazo.lock.callback.ResultCallback;
import com.bralazo.lock.utils.ApiJsonParser;

/**
 * Same bridging as CallbackForwarder: success JSON goes through parseBaseResult before reaching
 * the listener.
 */
final class CallbackForwarderAlt implements ResultCallback {
	private final ResultListener target;

		CallbackForwarderAlt(ResultListener target) {
	        this.target = target;
	    }

		@Override
		public final void onError(ApiResponse2 error) {
			target.onError(error);
		}

		@Override
		public final void onSuccess(String json) {
			target.onResult(ApiJsonParser.parseBaseResult(json));
		}

		@Override
		public final void onException(Throwable e) {
			// Code -1 plus the exception message lets the listener handle exceptions on its
			// ordinary error path.
			ApiResponse2 error = new ApiResponse2(-1,
					"服务器异常", e.getMessage());
			target.onError(error);
		}
	}
