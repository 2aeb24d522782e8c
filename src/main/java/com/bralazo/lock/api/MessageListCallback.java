/*
 * Delivers a page of messages: the body is parsed by parseInfoList into the result that
 * fetchMessageList's listener expects, server errors pass through, and any exception becomes
 * ApiError code -1 with the throwable's message.
 */
package com.bralazo.lock.api;

import android.content.Context;

import com.bralazo.lock.utils.ApiJsonParser;

/**
 * 拉取信息列表操作
 */
final class MessageListCallback implements com.bralazo.lock.callback.ResultCallback {
    private final ResultListener listener;
    private final Context context;

    MessageListCallback(ResultListener resultListener, Context context) {
        this.listener = resultListener;
        this.context = context;
    }

    @Override
    public void onError(com.bralazo.lock.bean.ApiError error) {
        listener.onError(error);
    }

    @Override
    public void onSuccess(String string) {
        // The raw listener accepts this object without any generic type check.
        listener.onResult(ApiJsonParser.parseInfoList(string));
    }

    @Override
    public void onException(Throwable t) {
        com.bralazo.lock.bean.ApiError error = new com.bralazo.lock.bean.ApiError(-1, "服务器异常", t.getMessage());
        listener.onError(error);
    }
}
