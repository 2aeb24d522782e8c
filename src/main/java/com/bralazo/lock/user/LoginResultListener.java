/*
 * Passes the login outcome to the activity as a message: an ApiError with code 0, or the UserInfo
 * the request returned with code 1.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.UserInfo;

final class LoginResultListener implements ResultListener {
    final LoginActivity activity;

    LoginResultListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ApiError apierror) {
        activity.sendMessage(apierror, 0);
    }

    @Override
    public final void onResult(Object result) {
        UserInfo userinfo = (UserInfo) result;
        activity.sendMessage(userinfo, 1);
    }
}
