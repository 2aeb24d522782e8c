package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Stand-in for the QQ connect SDK (an outside SDK that is not rebuilt here): share to a QQ friend.
 * No QQ client is installed on this host, so a share reports an error, on the main thread as the
 * SDK does.
 */
public class QQShare {
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final String SHARE_TO_QQ_APP_NAME = "appName";
    public static final String SHARE_TO_QQ_EXT_INT = "cflag";

    final QQToken token;

    public QQShare(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Ignores the activity and parameters and always posts the error, even where the QQ SDK would
     * hand the share to an installed QQ client.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener, token);
    }

    static void notInstalled(final IUiListener listener, final QQToken token) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onError(new UiError(-6, "QQ client not installed", "app id " + token.getAppId()));
            }
        });
    }
}
