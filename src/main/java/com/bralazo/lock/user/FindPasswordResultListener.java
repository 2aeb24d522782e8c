package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiResponse2;

final class FindPasswordResultListener implements ResultListener {
    final FindPasswordActivity activity;

    FindPasswordResultListener(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ApiResponse2 apierror) {
        activity.handleError(apierror, 0);
    }

    @Override
    public final void onSuccess(Object obj) {
        ApiResponse apiresponse = (ApiResponse) obj;
        activity.handleResponse(apiresponse, 1);
    }
}
