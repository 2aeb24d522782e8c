/*
 * Listens for the result of a Weibo SDK authorization and carries the share content captured at
 * construction. On completion it passes the title, text, URL and image URL to
 * ShareActivityTest.sendWeiboMessage; the bundle of auth values is not read. On cancel it shows a
 * short toast saying authorization was cancelled and finishes the share. On an SDK exception it
 * finishes the share without a message.
 */
package com.bralazo.lock.wifi;

import android.os.Bundle;

import com.bralazo.lock.utils.AppHelper;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboAuthCallback implements WeiboAuthListener {
    private final String title;
    private final String text;
    private final String url;
    private final String imageUrl;
    final ShareActivityTest activity;

    WeiboAuthCallback(ShareActivityTest shareActivity, String title, String text, String url, String imageUrl)
    {
        activity = shareActivity;
        this.title = title;
        this.text = text;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public final void onCancel()
    {
        AppHelper.showToastShort(this.activity, "取消授权");
        ShareActivityTest.finishShare(activity);
    }

    public final void onComplete(Bundle values)
    {
        ShareActivityTest.sendWeiboMessage(activity, title, text, url, imageUrl);
    }

    public final void onWeiboException(WeiboException e)
    {
        ShareActivityTest.finishShare(activity);
    }
}
