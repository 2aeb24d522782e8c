package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo share SDK (an outside SDK that is not rebuilt here): a request to the client.
 */
public abstract class BaseRequest {
    public String transaction;
}
