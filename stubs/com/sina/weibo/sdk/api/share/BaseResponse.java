package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo share SDK (an outside SDK that is not rebuilt here): the client's answer.
 */
public class BaseResponse {
    public int errCode;
    public String errMsg;
}
