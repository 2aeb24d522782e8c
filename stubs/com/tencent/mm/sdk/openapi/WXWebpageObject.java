package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat open SDK (an outside SDK that is not rebuilt here): a web page to share.
 */
public class WXWebpageObject {
    public String webpageUrl;
}
