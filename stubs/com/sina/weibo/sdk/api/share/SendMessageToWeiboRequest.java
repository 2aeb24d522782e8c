package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

/**
 * Stand-in for the Weibo share SDK (an outside SDK that is not rebuilt here): sends one message.
 */
public class SendMessageToWeiboRequest extends BaseRequest {
    public WeiboMessage message;
}
