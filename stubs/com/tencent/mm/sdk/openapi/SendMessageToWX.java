package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat open SDK (an outside SDK that is not rebuilt here): send a message.
 */
public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
