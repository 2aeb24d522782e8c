/*
 * Relays the result of the bind verification request to the activity as a message. An ApiError
 * goes out with code 3 and an ApiResponse with code 4.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiError;

final class BindVerifyCodeResultListener implements ResultListener {
    final BindVerifyCodeActivity activity;

    BindVerifyCodeResultListener(BindVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ApiError apierror) {
        activity.sendMessage(apierror, 3);
    }

    @Override
    public final void onResult(Object result) {
        // The cast assumes the request delivers an ApiResponse; any other type throws
        // ClassCastException.
        ApiResponse apiresponse = (ApiResponse) result;
        activity.sendMessage(apiresponse, 4);
    }
}
