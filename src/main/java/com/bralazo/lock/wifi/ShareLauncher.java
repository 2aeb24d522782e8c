/*
 * Packs the share content, the platform number and a logged event number into extras, then starts
 * ShareActivityTest. The eight-argument share is the nine-argument one with an empty icon URL.
 */
package com.bralazo.lock.wifi;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts ShareActivityTest, which shares to one platform: 1 Weibo, 2 QQ friend, 3 QZone,
 * 4 WeChat session, 5 WeChat timeline, 6 SMS.
 */
public final class ShareLauncher {
	/**
	 * The share event types callers name; the event logged for a share is its place here, from 1
	 * (0 for a type not listed).
	 */
	private static final String[] EVENT_TYPES = { "TYPE_A2", "TYPE_B1", "TYPE_B2" };

	private ShareLauncher() {
	}

	public static void share(Activity activity, int platform, String title, String des, String url,
			String eventType, String from, String message) {
		share(activity, platform, title, des, url, eventType, from, message, "");
	}

	public static void share(Activity activity, int platform, String title, String des, String url,
			String eventType, String from, String message, String iconUrl) {
		// The event is the matching place plus one: "TYPE_B1" sits at index 1, so it gives 2. A
		// null or unlisted type matches nothing and keeps 0.
		int event = 0;
		for (int i = 0; i < EVENT_TYPES.length; i++) {
			if (EVENT_TYPES[i].equals(eventType)) {
				event = i + 1;
			}
		}
		Intent intent = new Intent(activity, ShareActivityTest.class);
		intent.putExtra("title", title);
		intent.putExtra("des", des);
		intent.putExtra("share_url", url);
		intent.putExtra("message", message);
		intent.putExtra("event", event);
		intent.putExtra("platform", platform);
		intent.putExtra("share_icon_url", iconUrl);
		activity.startActivity(intent);
	}
}
