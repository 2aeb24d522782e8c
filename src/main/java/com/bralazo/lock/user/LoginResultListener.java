package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiResponse2;
import com.bralazo.lock.bean.UserInfo;

final class LoginResultListener implements ResultListener {
    final LoginActivity activity;

    LoginResultListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ApiResponse2 apierror) {
        activity.handleError(apierror, 0);
    }

    @Override
    public final void onSuccess(Object obj) {
        UserInfo userinfo = (UserInfo) obj;
        activity.handleLogin(userinfo, 1);
    }
}
