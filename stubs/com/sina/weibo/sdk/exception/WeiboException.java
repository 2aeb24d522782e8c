package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Weibo share SDK (an outside SDK that is not rebuilt here): an SDK failure.
 */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
