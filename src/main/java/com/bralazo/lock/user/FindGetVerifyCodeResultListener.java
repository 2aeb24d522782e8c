/*
 * Relays the send-code request's outcome to the activity as a message: errors go out as code 1 and
 * ApiResponse results as code 2. The codes only need to differ within that one activity.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiError;

final class FindGetVerifyCodeResultListener implements ResultListener {
    final FindGetVerifyCodeActivity activity;

    FindGetVerifyCodeResultListener(FindGetVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ApiError apierror) {
        activity.sendMessage(apierror, 1);
    }

    @Override
    public final void onResult(Object result) {
        ApiResponse apiresponse = (ApiResponse) result;
        activity.sendMessage(apiresponse, 2);
    }
}
