package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo share SDK (an outside SDK that is not rebuilt here): a multi-object message.
 */
public class WeiboMultiMessage {
    public WebpageObject mediaObject;
}
