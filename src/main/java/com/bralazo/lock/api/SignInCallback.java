/*
 * Turns the sign-in reply into score info via parseScoreInfo for fetchSignIn's listener; errors
 * pass through, and exceptions become ApiError code -1.
 */
package com.bralazo.lock.api;

import com.bralazo.lock.utils.ApiJsonParser;

/**
 * 签到操作
 */
final class SignInCallback implements com.bralazo.lock.callback.ResultCallback {

    private final ResultListener listener;

    SignInCallback(ResultListener resultListener) {
        listener = resultListener;
    }

    @Override
    public void onError(com.bralazo.lock.bean.ApiError error) {
        listener.onError(error);
    }

    @Override
    public void onSuccess(String string) {
        // fetchSignIn types the listener for SignInfo, but nothing here checks that.
        listener.onResult(ApiJsonParser.parseScoreInfo(string));
    }

    @Override
    public void onException(Throwable t) {
        com.bralazo.lock.bean.ApiError error = new com.bralazo.lock.bean.ApiError(-1, "服务器异常", t.getMessage());
        listener.onError(error);
    }
}
