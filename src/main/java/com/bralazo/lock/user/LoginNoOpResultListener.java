/*
 * Listener for a login-related request whose result this screen ignores. Both callbacks do
 * nothing, so errors and results are dropped.
 */
package com.bralazo.lock.user;

import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.bean.ApiError;

final class LoginNoOpResultListener implements ResultListener {
    final LoginActivity activity;

    LoginNoOpResultListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public final void onError(ApiError apierror) {
    }

    @Override
    public final void onResult(Object result) {
    }
}
