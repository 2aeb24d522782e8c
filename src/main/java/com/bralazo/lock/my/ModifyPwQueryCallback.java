/*
 * Forwards the result of a password-change request to ModifyPwActivity.sendMessage: errors go with
 * what 0 and responses with what 1.
 */
package com.bralazo.lock.my;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiError;

final class ModifyPwQueryCallback implements ResultListener {

	final ModifyPwActivity activity;

	ModifyPwQueryCallback(ModifyPwActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(ApiError reply) {
		activity.sendMessage(reply, 0);
	}

	@Override
	public final void onResult(Object rst) {
		// The cast expects the API layer to deliver an ApiResponse; any other type throws
		// ClassCastException.
		ApiResponse result = (ApiResponse) rst;
		activity.sendMessage(result, 1);
	}

}
