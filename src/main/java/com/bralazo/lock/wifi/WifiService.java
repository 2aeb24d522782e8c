/*
 * Runs as a background service that watches Wi-Fi, connectivity, screen and app-defined broadcasts
 * through one receiver, and package installs, removals and replacements through another. It also
 * binds a remote lock service when created. Package-visible static helpers take the service as a
 * parameter. showStatusNotification stores state and statusText on the instance and posts through
 * its notificationManager. Banner, broadcast and wallpaper fetches are throttled by timestamps
 * kept in preferences, and at most one WifiScanTimer runs at a time. onDestroy starts the service
 * again.
 */
package com.bralazo.lock.wifi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.bean.WifiItem;
import com.bralazo.lock.user.LuncherActivity;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.utils.WifiDbHelper;
import com.bralazo.lock.utils.WifiHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiService extends Service {

	/**
	 * Assigned in onCreate. hasConfiguredNetworkInScan reads saved networks through it, so that
	 * method cannot be used before onCreate has run.
	 */
	WifiHelper wifiHelper;

	/**
	 * Null means no check timer is running. startCheckTimer and stopCheckTimer rely on this, so
	 * only one timer exists at a time.
	 */
	private CountDownTimer timer;

	// 广播监听
	WifiStateReceiver wifiStateReceiver;
	/**
	 * Registered in onCreate for package added, removed and replaced broadcasts, and unregistered
	 * in onDestroy.
	 */
	private BroadcastReceiver packageReceiver;
	/**
	 * Set in onCreate. showStatusNotification posts through it, and any exception there, including
	 * a null manager, is swallowed by that method's catch.
	 */
	NotificationManager notificationManager;
	/**
	 * Multiplied by 1000 in startCheckTimer, giving the 10,000 passed to WifiScanTimer.
	 */
	private static int checkIntervalSeconds = 10; // 10 second一次
	/**
	 * isExplorationExpired compares against 30 × 60 × 1000 = 1,800,000 ms. This int product fits
	 * without overflow.
	 */
	private static int explorationMinutes = 30; // popup interval 30 minutes

	// 定义与服务绑定相关变量
	RemoteLockService remoteService = null;
	/**
	 * Bound in onCreate. onDestroy unbinds it only when remoteService is non-null.
	 */
	private ServiceConnection remoteConnection;

	/**
	 * Last state passed to showStatusNotification: 0 Wi-Fi off, 1 on but not connected, 2
	 * connected. Any other value leaves both text lines as the layout defines them.
	 */
	int state = 0;
	/**
	 * For state 2 this text is appended after the connected prefix in both the ticker and the
	 * first line.
	 */
	String statusText = "";
	boolean initialized = false;
	/**
	 * Overwritten in onCreate with DeviceInfo.getChannel. When it equals the fixed marker string
	 * compared in showStatusNotification, both check-in rows are hidden.
	 */
	String hiddenFeatureTag = "default";

	/**
	 * Stores state and statusText on the service, then builds the notify layout. The first line's
	 * text and colour depend on state, and checkResult chooses the second line only in state 2.
	 * The check-in rows are filled in, and the result is posted as an ongoing notification that
	 * opens MainActivity. Any exception is swallowed, so a failure leaves whatever notification
	 * was shown before.
	 */
	static void showStatusNotification(WifiService service, int state,
			String statusText, int checkResult) {
		try {
			service.state = state;
			service.statusText = statusText;
			// Read up front. True shows the not-yet-checked-in row with the reward amount; false
			// shows the checked-in row.
			boolean needCheckIn = AppHelper.isNotSignedToday(service);
			String checkInMoney = ((LockApplication) service.getApplication()).appConfig
					.getCheckInMoney();
			long when = System.currentTimeMillis();
			Notification notification = new Notification(
					R.drawable.ic_launcher, statusText, when);
			// FLAG_ONGOING_EVENT replaces all other flags, so the status entry stays until
			// cancelled in code, unlike the auto-cancel popup.
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			RemoteViews views = new RemoteViews(service.getPackageName(),
					R.layout.notify);
			switch (state) {
			case 0:
				// While MainActivity.isVisible is true the ticker text is nulled, so only the
				// panel changes. The same rule repeats for states 1 and 2.
				if (MainActivity.isVisible) {
					notification.tickerText = null;
				} else {
					notification.tickerText = "WiFi未开启";
				}
				views.setTextViewText(R.id.tv_line1, "WiFi未开启");
				views.setTextViewText(R.id.tv_line2, "点击管理");
				views.setTextColor(R.id.tv_line1, Color.parseColor("#333333"));
				break;
			case 1:
				if (MainActivity.isVisible) {
					notification.tickerText = null;
				} else {
					notification.tickerText = "WiFi已开启，未连接";
				}
				views.setTextViewText(R.id.tv_line1, "WiFi已开启，未连接");
				views.setTextViewText(R.id.tv_line2, "点击管理");
				views.setTextColor(R.id.tv_line1, Color.parseColor("#333333"));
				break;
			case 2:
				if (MainActivity.isVisible) {
					notification.tickerText = null;
				} else {
					notification.tickerText = "已连接" + statusText;
				}
				views.setTextViewText(R.id.tv_line1, "已连接" + statusText);
				// Values other than 2 and 3 fall back to the same network-OK text as 1.
				switch (checkResult) {
				case 1:
					views.setTextViewText(R.id.tv_line2, "网络通畅，请放心上网");
					break;
				case 2:
					views.setTextViewText(R.id.tv_line2, "该网络无法连接到互联网");
					break;
				case 3:
					views.setTextViewText(R.id.tv_line2, "正在检测网络是否畅通...");
					break;
				default:
					views.setTextViewText(R.id.tv_line2, "网络通畅，请放心上网");
					break;
				}
				views.setTextColor(R.id.tv_line1, Color.parseColor("#52c62e"));
				break;
			default:
				break;
			}
			// 隐藏签到功能时不显示签到信息
			if (!service.hiddenFeatureTag.equals("当要隐藏签到功能时,需要替换这里")) {
				if (needCheckIn) {
					views.setViewVisibility(R.id.ll_has_check_in, View.GONE);
					views.setViewVisibility(R.id.ll_un_check_in, View.VISIBLE);
					// A null or empty amount leaves the label blank. Otherwise Integer.valueOf
					// parses it, and a non-numeric value throws into the outer catch, so notify is
					// never reached.
					if (checkInMoney != null && !"".equals(checkInMoney)) {
						views.setTextViewText(R.id.tv_check_in_money, "+"
								+ AppHelper.formatCents(Integer.valueOf(checkInMoney).intValue()));
					} else {
						views.setTextViewText(R.id.tv_check_in_money, "");
					}
				} else {
					views.setViewVisibility(R.id.ll_has_check_in, View.VISIBLE);
					views.setViewVisibility(R.id.ll_un_check_in, View.GONE);
				}
			} else {
				// With the marker tag, both check-in rows are hidden regardless of needCheckIn.
				views.setViewVisibility(R.id.ll_has_check_in, View.GONE);
				views.setViewVisibility(R.id.ll_un_check_in, View.GONE);
			}
			notification.contentView = views;
			Intent intent = new Intent(service, MainActivity.class);
			// NEW_TASK is required to start an activity from a Service context. CLEAR_TOP clears
			// any activities above an existing MainActivity in its task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notification.contentIntent = PendingIntent.getActivity(service, 0, intent, 0);
			// The fixed id 1000000 makes each call replace the previous status entry. The
			// nearby-Wi-Fi popup uses id 1, so both can be shown together.
			service.notificationManager.notify(1000000, notification);
		} catch (Exception e) {
			// 通知更新失败时忽略
		}
	}

	/**
	 * Starts a new plain thread for every call, so overlapping calls run BackgroundTask
	 * concurrently.
	 */
	static void startBackgroundTask(WifiService service, String data) {
		new Thread(new BackgroundTask(service, data)).start();
	}

	/**
	 * Returns true when more than 30 minutes have passed since the time stored under
	 * "lase_exploration_time". The default "0" makes the first check true. A non-numeric stored
	 * value makes Long.valueOf throw NumberFormatException.
	 */
	public static boolean isExplorationExpired(Context context) {
		String lastPopupTime = AppHelper.getPrefString(context,
				"lase_exploration_time", "0");
		long lastPopupTimeMillis = Long.valueOf(lastPopupTime);
		long now = System.currentTimeMillis();
		// Strict comparison. For example, stored 1,000,000 and now 2,900,000 gives 1,900,000 >
		// 1,800,000, so true; a gap of exactly 1,800,000 gives false.
		if (now - lastPopupTimeMillis > explorationMinutes * 60 * 1000) {
			return true;
		}
		return false;
	}

	// 同一BSSID换了SSID或距上次记录超过6小时才算新热点
	static boolean isNewOrExpired(WifiItem item, HashMap seenItems) {
		// Checked before the null item test, so with no history even a null item counts as new.
		if (seenItems == null || seenItems.size() == 0) {
			return true;
		}
		if (item == null) {
			return false;
		}
		// Keys are the times in ms the items were seen, and values are the items. The first entry
		// with a matching BSSID decides the result, and HashMap iteration order does not define
		// which matching entry that is.
		Iterator iterator = seenItems.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			Long seenTime = (Long) entry.getKey();
			WifiItem seenItem = (WifiItem) entry.getValue();
			if (!seenItem.getBssid().equals(item.getBssid())) {
				continue;
			}
			if (!seenItem.getSsid().equals(item.getSsid())) {
				return true;
			}
			// For example, seen 7 hours ago gives 25,200,000 > 21,600,000, so true; seen 5 hours
			// ago gives false.
			return System.currentTimeMillis() - seenTime > 6 * 60 * 60 * 1000; // 6 hours
		}
		// No stored item shares this BSSID, so it counts as new.
		return true;
	}

	/**
	 * Runs only when the application reports login status 1. It passes the cached user's id, phone
	 * and token to AppHelper.saveUserInfo with false, then calls Api.refreshLogin with a
	 * RefreshLoginCallback. A null user sends empty strings.
	 */
	static void refreshLogin(WifiService service) {
		if (((LockApplication) service.getApplication()).getLoginStatus() == 1) {
			String userId = "";
			String phone = "";
			String token = "";
			UserInfo user = ((LockApplication) service.getApplication()).getUserInfo();
			if (user != null) {
				userId = user.getUserId() + "";
				phone = user.getPhone();
				token = user.getToken();
			}
			AppHelper.saveUserInfo(service, userId, phone, token, false);
			Api.refreshLogin(service, phone, token, new RefreshLoginCallback(service));
		}
	}

	/**
	 * Writes the current time under "lase_exploration_time" before posting, so the 30-minute
	 * window restarts even if posting later fails. The popup has id 1, shows apName and opens
	 * LuncherActivity.
	 */
	static void showNearbyWifiNotification(WifiService service, String apName) {
		AppHelper.putPrefString(service, "lase_exploration_time",
				String.valueOf(System.currentTimeMillis()));
		NotificationManager manager = (NotificationManager) service
				.getSystemService(NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.ic_launcher,
				"附近有免费WiFi", when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		RemoteViews views = new RemoteViews(service.getPackageName(),
				R.layout.notify_new_ap);
		notification.tickerText = "附近有免费WiFi";
		views.setTextViewText(R.id.tv_line3, apName);
		notification.contentView = views;
		Intent intent = new Intent(service, LuncherActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notification.contentIntent = PendingIntent.getActivity(service, 0, intent, 0);
		// DEFAULT_ALL adds the default sound, vibration and lights to this popup only; the status
		// notification sets no defaults.
		notification.defaults = Notification.DEFAULT_ALL;
		manager.notify(1, notification);
	}

	/**
	 * Skips null or empty lists. getInstance is called with the service before the static
	 * saveWifiList, and its return value is not used.
	 */
	static void saveScanResults(WifiService service, List list) {
		if (list != null && list.size() != 0) {
			WifiDbHelper.getInstance(service);
			WifiDbHelper.saveWifiList(list);
		}
	}

	/**
	 * Returning null offers no binder to clients, so the service is only started, never bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Creates the connection and both receivers and sets notificationManager and wifiHelper. It
	 * registers the receivers, binds the remote service and runs the three throttled syncs. Only
	 * then does it replace hiddenFeatureTag with the channel.
	 */
	public void onCreate() {
		super.onCreate();
		remoteConnection = new LockServiceConnection(this);

		packageReceiver = new PackageChangeReceiver(this);

		wifiStateReceiver = new WifiStateReceiver(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		wifiHelper = new WifiHelper(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
		intentFilter.addAction("android.net.wifi.RSSI_CHANGED");
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		intentFilter
				.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);

		// 签到成功
		intentFilter.addAction("com.bralazo.lock.wifi.sign_success");
		// App-defined actions share one receiver with the system Wi-Fi actions, so
		// WifiStateReceiver has to tell them apart by action string.
		intentFilter.addAction("com.bralazo.lock.wifi.checkspeed");

		// 加积分成功
		intentFilter.addAction("action.add_point_common_success");
		intentFilter.addAction("action.add_point_share_wifi_success");
		intentFilter.addAction("action.add_point_exchange_success");

		// Screen on and off broadcasts are delivered only to receivers registered in code, not in
		// the manifest.
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(wifiStateReceiver, intentFilter);

		IntentFilter packageFilter = new IntentFilter();
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		packageFilter.addDataScheme("package");
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		registerReceiver(packageReceiver, packageFilter);

		// 绑定一个后台服务
		Intent intent = new Intent("com.bralazo.lock.wifi.ILockRemoteService").setPackage(getPackageName());
		// setPackage makes the intent explicit to this app, which newer Android releases require
		// for binding. BIND_AUTO_CREATE creates the remote service if it is not running.
		bindService(intent, remoteConnection, Context.BIND_AUTO_CREATE);

		// Each sync calls the server only when its stored time is older than its window, so
		// repeated service creation does not refetch within that window.
		this.syncBannersIfDue();
		this.syncBroadcastIfDue();
		this.syncWallpaperIfDue();
		hiddenFeatureTag = DeviceInfo.getChannel(this);
	}

	/**
	 * Returns true when any saved network's SSID matches the SSID of an item in scanResults. A
	 * null or empty scan, a null saved list, and entries with null or empty SSIDs all give false
	 * or are skipped.
	 */
	protected final boolean hasConfiguredNetworkInScan(List<WifiItem> scanResults) {
		if (scanResults == null || scanResults.size() == 0) {
			return false;
		}

		List<WifiConfiguration> configList = wifiHelper.getConfiguredNetworks();

		if (null == configList) {
			return false;
		}

		if (configList.size() > 0) {
			for (WifiConfiguration wifiConfig : configList) {
				if (wifiConfig == null || wifiConfig.SSID == null
						|| "".equals(wifiConfig.SSID)) {
					continue;
				}

				for (WifiItem item : scanResults) {
					if (item == null || item.getSsid() == null
							|| "".equals(item.getSsid())) {
						continue;
					}

					// replace strips every double quote, so a saved SSID of "Cafe" in quotes
					// compares equal to Cafe.
					if (wifiConfig.SSID.replace("\"", "").equals(item.getSsid())) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Returns true when any record loaded from WifiDbHelper matches a new item on both SSID and
	 * BSSID. Entries with a null or empty SSID or BSSID, or a BSSID of 00:00:00:00:00:00, are
	 * skipped on both sides.
	 */
	protected final boolean containsKnownAp(List<WifiItem> newWifiItems) {
		WifiDbHelper.getInstance(this);
		List<WifiItem> oldWifiItems = WifiDbHelper.loadAllWifi();
		// An empty store returns here before newWifiItems is touched. Once records exist,
		// newWifiItems must not be null.
		if (oldWifiItems == null || oldWifiItems.size() <= 0) {
			return false;
		}
		for (WifiItem oldWifiItem : oldWifiItems) {
			if (oldWifiItem == null
					|| oldWifiItem.getSsid() == null
					|| "".equals(oldWifiItem.getSsid())
					|| oldWifiItem.getBssid() == null
					|| "".equals(oldWifiItem.getBssid())
					|| "00:00:00:00:00:00".equals(oldWifiItem.getBssid())) {
				continue;
			}
			for (WifiItem newWifiItem : newWifiItems) {
				if (newWifiItem == null
						|| newWifiItem.getSsid() == null
						|| newWifiItem.getBssid() == null
						|| "".equals(newWifiItem.getSsid())
						|| "".equals(newWifiItem.getBssid())
						|| "00:00:00:00:00:00".equals(newWifiItem.getBssid())) {
					continue;
				}
				// Both fields must match. The same BSSID under a different SSID does not count.
				if (newWifiItem.getSsid().equals(oldWifiItem.getSsid())
						&& newWifiItem.getBssid().equals(oldWifiItem.getBssid())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds a JSON string whose wifi_list holds getEncoded() for items with status 1 only. It
	 * adds wifi_token from PrivateData, computed from the current time and the device id, plus
	 * that time as timestamp and cycle "bg-task".
	 */
	final String buildWifiPayload(List<WifiItem> scanResults) {
		JSONArray wifiArray = new JSONArray();
		// scanResults must be non-null. An empty list, or one with no status-1 items, gives an
		// empty wifi_list array.
		for (WifiItem item : scanResults) {
			if (item.getStatus() == 1) {
				wifiArray.put(item.getEncoded());
			}
		}
		JSONObject wifiData = new JSONObject();
		try {
			wifiData.put("wifi_list", wifiArray);
			// 当前时间
			long ts = System.currentTimeMillis();
			String uuid = DeviceInfo.getDeviceId(this);

			// The token and the timestamp field are built from the same ts, which keeps the two in
			// step.
			wifiData.put("wifi_token",
					PrivateData.getInstance().getToken(this,
							String.valueOf(ts), uuid));
			wifiData.put("timestamp", String.valueOf(ts));
			wifiData.put("cycle", "bg-task");
		} catch (JSONException e) {
			// On JSONException the result is an empty object rather than a partial payload.
			return new JSONObject().toString();
		}
		return wifiData.toString();
	}

	/**
	 * Fetches banners only when more than one hour has passed since "bltime". The default "0"
	 * makes the first run due. Without a user, empty id, phone and token are sent.
	 */
	public final void syncBannersIfDue() {
		String bltimeStr = AppHelper.getPrefString(this, "bltime", "0");
		// A non-numeric stored value makes parseLong throw NumberFormatException out of this
		// method.
		long bltime = Long.parseLong(bltimeStr);
		long now = System.currentTimeMillis();
		if (now - bltime > 1 * 60 * 60 * 1000) { // 上次更新时间是一小時之前
			String userId = "";
			String phone = "";
			String token = "";
			UserInfo user = ((LockApplication) getApplication()).getUserInfo();
			if (user != null) {
				userId = user.getUserId() + "";
				phone = user.getPhone();
				token = user.getToken();
			}
			// This method never writes "bltime" itself; the response goes to BlTimeCallback.
			Api.fetchBanners(this, userId, phone, token, new BlTimeCallback(this));

		}
	}

	/**
	 * Same rule as syncBannersIfDue, using "broadtime" and a 6-hour window (21,600,000 ms).
	 */
	public final void syncBroadcastIfDue() {
		String broadTimeStr = AppHelper.getPrefString(this, "broadtime", "0");
		long broadTime = Long.parseLong(broadTimeStr);
		long now = System.currentTimeMillis();
		// 21,600,000 fits in an int, so the product does not overflow before it is widened for the
		// long comparison.
		if (now - broadTime > 6 * 60 * 60 * 1000) { // 6 hours
			String userId = "";
			String phone = "";
			String token = "";
			UserInfo user = ((LockApplication) getApplication()).getUserInfo();
			if (user != null) {
				userId = user.getUserId() + "";
				phone = user.getPhone();
				token = user.getToken();
			}
			// Unlike refreshLogin, this fetch runs whatever the login status.
			Api.fetchBroadcasts(this, userId, phone, token, new BroadTimeCallback(this));
		}
	}

	/**
	 * Same rule as syncBannersIfDue, using "wallpapertime" and a 6-hour window.
	 */
	public final void syncWallpaperIfDue() {
		String wallpaperTimeStr = AppHelper.getPrefString(this, "wallpapertime", "0");
		long wallpaperTime = Long.parseLong(wallpaperTimeStr);
		long now = System.currentTimeMillis();
		if (now - wallpaperTime > 6 * 60 * 60 * 1000) { // 6 hours
			String userId = "";
			String phone = "";
			String token = "";
			UserInfo user = ((LockApplication) getApplication()).getUserInfo();
			if (user != null) {
				userId = user.getUserId() + "";
				phone = user.getPhone();
				token = user.getToken();
			}
			// As with the other two syncs, "wallpapertime" is not written here;
			// WallpaperTimeCallback receives the response.
			Api.fetchWallpapers(this, userId, phone, token, new WallpaperTimeCallback(this));
		}
	}

	/**
	 * Creates and starts a WifiScanTimer with 1000 × checkIntervalSeconds = 10,000 only when none
	 * exists. A second call while one is running does nothing.
	 */
	public final void startCheckTimer() {
		if (this.timer == null) {
			this.timer = new WifiScanTimer(this, 1000 * checkIntervalSeconds);
			this.timer.start();
		}
	}

	/**
	 * Cancels the timer and clears the field so a later startCheckTimer builds a fresh one. Does
	 * nothing when no timer is running.
	 */
	public final void stopCheckTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

	/**
	 * Unbinds, unregisters both receivers and cancels every notification from this app. It then
	 * calls startService for this class, so destroying the service leads to a fresh start.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinds only when remoteService is set, then clears it.
		if (remoteService != null) {
			unbindService(remoteConnection);
			remoteService = null;
		}
		if (wifiStateReceiver != null) {
			unregisterReceiver(wifiStateReceiver);
		}
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
		}

		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		// Removes both the status entry (1000000) and the nearby-Wi-Fi popup (1).
		notificationManager.cancelAll();
		// Issued after the teardown above, so the restarted instance runs onCreate and registers
		// its receivers and binding again.
		startService(new Intent(this, WifiService.class));
	}
}
