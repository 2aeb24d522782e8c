package com.bralazo.lock.api;

import com.bralazo.lock.utils.ApiJsonParser;

/**
 * 获取壁纸列表
 */
final class WallpaperCallback implements com.bralazo.lock.callback.ResultCallback {

    private final ResultListener listener;

    WallpaperCallback(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(com.bralazo.lock.bean.ApiResponse2 error) {
        listener.onError(error);
    }

    @Override
    public void onSuccess(String string) {
        listener.onResult(ApiJsonParser.parseWallList(string));
    }

    @Override
    public void onException(Throwable t) {
        com.bralazo.lock.bean.ApiResponse2 resultBeanMy = new com.bralazo.lock.bean.ApiResponse2(-1, "服务器异常", t.getMessage());
        listener.onError(resultBeanMy);
    }
}
