package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat open SDK (an outside SDK that is not rebuilt here): a request to WeChat.
 */
public abstract class BaseReq {
    public String transaction;
}
