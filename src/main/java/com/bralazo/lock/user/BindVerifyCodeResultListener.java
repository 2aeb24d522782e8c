package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiResponse2;

final class BindVerifyCodeResultListener implements ResultListener {
    final BindVerifyCodeActivity activity;

    BindVerifyCodeResultListener(BindVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ApiResponse2 apierror) {
        activity.handleError(apierror, 3);
    }

    @Override
    public final void onSuccess(Object obj) {
        ApiResponse apiresponse = (ApiResponse) obj;
        activity.nextLayout(apiresponse, 4);
    }
}
