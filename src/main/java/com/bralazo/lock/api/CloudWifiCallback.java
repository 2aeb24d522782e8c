/*
 * Reports the cloud WiFi upload: a success body is parsed as a base result, server errors go
 * unchanged to the listener, and exceptions become ApiError -1.
 */
package com.bralazo.lock.api;

import com.bralazo.lock.utils.ApiJsonParser;

/**
 * 云WIFI上传
 */
final class CloudWifiCallback implements com.bralazo.lock.callback.ResultCallback {

    private final ResultListener listener;

    CloudWifiCallback(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String string) {
        listener.onResult(ApiJsonParser.parseBaseResult(string));
    }

    @Override
    public void onError(com.bralazo.lock.bean.ApiError error) {
        listener.onError(error);
    }

    @Override
    public void onException(Throwable t) {
        // The same fixed message is used for every exception; only the detail argument varies.
        com.bralazo.lock.bean.ApiError error = new com.bralazo.lock.bean.ApiError(-1, "服务器异常", t.getMessage());
        listener.onError(error);
    }
}
