package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo share SDK (an outside SDK that is not rebuilt here): receivers of the
 * client's answers.
 */
public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
