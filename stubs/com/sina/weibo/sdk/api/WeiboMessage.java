package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo share SDK (an outside SDK that is not rebuilt here): a single-object message.
 */
public class WeiboMessage {
    public WebpageObject mediaObject;
}
