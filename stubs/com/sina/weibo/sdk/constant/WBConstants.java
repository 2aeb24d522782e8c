package com.sina.weibo.sdk.constant;

/**
 * Stand-in for the Weibo share SDK (an outside SDK that is not rebuilt here): response codes.
 */
public final class WBConstants {
    private WBConstants() {
    }

    public interface ErrorCode {
        int ERR_OK = 0;
        int ERR_CANCEL = 1;
        int ERR_FAIL = 2;
    }
}
