package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo share SDK (an outside SDK that is not rebuilt here): single sign-on through
 * the Weibo client. With no client on this host, authorising fails at once.
 */
public class SsoHandler {
    private final WeiboAuth weiboAuth;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        this.weiboAuth = weiboAuth;
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("no Weibo client for app key " + weiboAuth.appKey));
    }

    /**
     * Empty, unlike the Weibo SDK, which hands the authorisation result to the listener.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
