package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

/**
 * Stand-in for the QQ connect SDK (an outside SDK that is not rebuilt here): share to QZone. No QQ
 * client is installed on this host, so a share reports an error.
 */
public class QzoneShare {
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    public static final String SHARE_TO_QZONE_KEY_TYPE = "req_type";
    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;

    private final QQToken token;

    public QzoneShare(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Always reports the same not-installed error as QQShare, whatever is installed; parameters
     * and activity are ignored.
     */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        QQShare.notInstalled(listener, token);
    }
}
