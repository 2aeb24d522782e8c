package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.wifi.ShareSession;

final class FindVerifyCodeSaveResultListener implements ResultListener {
    private final String message;
    final FindVerifyCodeActivity activity;

    FindVerifyCodeSaveResultListener(FindVerifyCodeActivity activity, String s) {
        this.activity = activity;
        message = s;
    }

    @Override
    public final void onError(ApiError apierror) {
        activity.sendMessage(apierror, 3);
    }

    @Override
    public final void onResult(Object obj) {
        ApiResponse apiresponse = (ApiResponse) obj;
        activity.sendMessage(apiresponse, 4);
        ShareSession.getInstance().setMessage(message);
    }
}
