package com.tencent.tauth;

/**
 * Stand-in for the QQ connect SDK (an outside SDK that is not rebuilt here): outcome of a QQ call.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
