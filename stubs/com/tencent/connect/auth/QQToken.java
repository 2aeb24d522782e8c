package com.tencent.connect.auth;

/**
 * Stand-in for the QQ connect SDK (an outside SDK that is not rebuilt here): the app's QQ identity.
 */
public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
