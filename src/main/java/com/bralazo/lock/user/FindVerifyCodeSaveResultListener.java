/*
 * Reports the verification-code submission to the activity, with code 3 for errors and code 4 for
 * success. It keeps the submitted code, given at construction, in ShareSession.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.wifi.ShareSession;

final class FindVerifyCodeSaveResultListener implements ResultListener {
    private final String verifyCode;
    final FindVerifyCodeActivity activity;

    FindVerifyCodeSaveResultListener(FindVerifyCodeActivity activity, String verifyCode) {
        this.activity = activity;
        this.verifyCode = verifyCode;
    }

    @Override
    public final void onError(ApiError apierror) {
        activity.sendMessage(apierror, 3);
    }

    @Override
    public final void onResult(Object result) {
        ApiResponse apiresponse = (ApiResponse) result;
        activity.sendMessage(apiresponse, 4);
        // This runs only on success and after the message is sent, so a failed submission leaves
        // the session's code unchanged.
        ShareSession.getInstance().setVerifyCode(verifyCode);
    }
}
