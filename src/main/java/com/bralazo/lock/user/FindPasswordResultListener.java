/*
 * Sends the reset-password result to the activity: an ApiError with code 0, an ApiResponse with
 * code 1. The cast throws ClassCastException if the result is of another type.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiError;

final class FindPasswordResultListener implements ResultListener {
    final FindPasswordActivity activity;

    FindPasswordResultListener(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ApiError apierror) {
        activity.sendMessage(apierror, 0);
    }

    @Override
    public final void onResult(Object result) {
        ApiResponse apiresponse = (ApiResponse) result;
        activity.sendMessage(apiresponse, 1);
    }
}
