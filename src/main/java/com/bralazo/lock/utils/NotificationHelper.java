/*
 * Posts a status-bar notification that opens a given activity when tapped. showNotification
 * chooses a builder path by API level, then overrides the ticker and flags on the built object and
 * posts it under the fixed ID 0. Because the ID is fixed, each call replaces the previous
 * notification instead of adding another.
 */
package com.bralazo.lock.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bralazo.lock.wifi.R;

/**
 * 通知栏工具类，负责显示通知<br/>
 */
public final class NotificationHelper {

	@SuppressWarnings("deprecation")
	/**
	 * showNotification发送一条通知给用户 android支持版本跨越比较大
	 * 
	 * @param context
	 *            this.getApplicationContext();
	 * @param tickerText
	 *            状态栏滚动信息
	 * @param contentTitle
	 *            标题
	 * @param contentText
	 *            内容
	 * @param activityTobeOpen
	 *            要开启的页面(className.class)
	 * @return
	 */
	public static Notification showNotification(Context context, String tickerText, String contentTitle, String contentText, Class<?> activityTobeOpen) {
		NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Notification notification = null;


		// Request code 0 with FLAG_UPDATE_CURRENT means calls for the same activity class reuse
		// one PendingIntent instead of creating new ones.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, activityTobeOpen), PendingIntent.FLAG_UPDATE_CURRENT);

		// From Jelly Bean on, build() and BigTextStyle are available, so long text can expand and
		// a large icon is added.
		if( currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN ) {
			Notification.Builder builder = new Notification.Builder(context);
			
			Resources res = context.getResources(); 
			Bitmap largeIcon = BitmapFactory.decodeResource(res, R.drawable.share_icon);
			
			builder.setContentIntent(contentIntent).setSmallIcon(R.drawable.share_icon).setLargeIcon(largeIcon).setTicker(contentText).setWhen(System.currentTimeMillis())

					.setAutoCancel(true).setContentTitle(contentTitle).setContentText(contentText).setStyle(new Notification.BigTextStyle().bigText(contentText));
			notification = builder.build();

		} else {
			// Older versions use getNotification() with no large icon and no auto-cancel from the
			// builder; auto-cancel is applied below through flags.
			notification = new Notification.Builder(context).setContentIntent(contentIntent).setSmallIcon(R.drawable.share_icon).setTicker(contentText)
					.setWhen(System.currentTimeMillis()).setContentTitle(contentTitle).setContentText(contentText).getNotification();

		}

		// Replaces the ticker the builder set from contentText with tickerText. Assigning flags,
		// rather than or-ing them, leaves auto-cancel as the only flag.
		notification.tickerText = tickerText;
		// 用户点击该Notification后自动取消
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		mNM.notify(0, notification);

		return notification;
	}
}
