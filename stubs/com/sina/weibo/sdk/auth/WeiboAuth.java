package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo share SDK (an outside SDK that is not rebuilt here): the app's
 * authorisation settings.
 */
public class WeiboAuth {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
