/*
 * Forwards a single-message fetch to its listener: the body is parsed as a base result, errors
 * pass through, and exceptions are wrapped as ApiError code -1.
 */
package com.bralazo.lock.api;

import com.bralazo.lock.utils.ApiJsonParser;

/**
 * 获取信息详情操作
 */
final class MessageCallback implements com.bralazo.lock.callback.ResultCallback {

    private final ResultListener listener;

    MessageCallback(ResultListener resultListener) {
        listener = resultListener;
    }

    @Override
    public void onError(com.bralazo.lock.bean.ApiError error) {
        listener.onError(error);
    }

    @Override
    public void onSuccess(String string) {
        // The raw listener receives whatever parseBaseResult returns, without a type check.
        listener.onResult(ApiJsonParser.parseBaseResult(string));
    }

    @Override
    public void onException(Throwable t) {
        com.bralazo.lock.bean.ApiError error = new com.bralazo.lock.bean.ApiError(-1, "服务器异常", t.getMessage());
        listener.onError(error);
    }
}
