/*
 * All no-ops; Umeng's agent records sessions, pages and events.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics SDK (an outside statistics service that is not rebuilt here):
 * the calls the app makes, which report nothing.
 */
public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onResume(Context context, String appkey, String channel) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
