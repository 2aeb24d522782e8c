package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat open SDK (an outside SDK that is not rebuilt here): the WeChat API.
 */
public interface IWXAPI {
    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
