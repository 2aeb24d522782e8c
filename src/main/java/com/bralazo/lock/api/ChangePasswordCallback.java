package com.bralazo.lock.api;

import com.bralazo.lock.bean.ApiResponse2;
import com.bralazo.lock.callback.ResultCallback;
import com.bralazo.lock.utils.ApiJsonParser;

/**
 * Forwards ResultCallback events to a ResultListener, parsing success JSON with parseBaseResult.
 */
final class CallbackForwarderB implements ResultCallback {
	private final ResultListener target;

    CallbackForwarderB(ResultListener target) {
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
		// Exceptions become an error with code -1, so the listener needs one failure path.
		ApiResponse2 error = new ApiResponse2(-1,
				"服务器异常", e.getMessage());
		target.onError(error);
	}
}
