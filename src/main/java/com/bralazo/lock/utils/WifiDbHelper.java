/*
 * Stores Wi-Fi records, connection attempts, password-request history and app configuration in a
 * local SQLite database, encrypting passwords on write and decrypting them on read through
 * AppHelper. Every static method works through the shared `instance`, so getInstance must run once
 * before any of them. Save paths check for an existing row by BSSID and then update it or insert a
 * new one. Most methods swallow exceptions, so a failure shows up only as an empty list, a false
 * or null result, or a missing write.
 */
package com.bralazo.lock.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralazo.lock.bean.AppConfig;
import com.bralazo.lock.bean.WifiItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class WifiDbHelper extends SQLiteOpenHelper {

	/**
	 * Singleton shared by every static method below; while it is still null, each database call
	 * throws a NullPointerException, which some methods catch and others let propagate.
	 */
	private static WifiDbHelper instance = null;

	/**
	 * Builds the helper lazily on the first call and hands back that same object on every later
	 * call, whatever Context is passed.
	 */
	public static WifiDbHelper getInstance(Context context) {

		if (instance == null)
			instance = new WifiDbHelper(context);

		return instance;
	}

	private WifiDbHelper(Context context) {
		// Version 2 is the schema version; opening a database created at version 1 runs onUpgrade
		// with oldVersion 1 and newVersion 2.
		super(context, "wifi.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// In wifi_info, is_public holds 1 for public and 2 for private, and wifi_status is set to
		// 1 on every save; saveWifi and updatePwdStatus write these columns.
		db.execSQL("CREATE TABLE IF NOT EXISTS wifi_info( _id INTEGER PRIMARY KEY AUTOINCREMENT,ssid TEXT,bssid TEXT,pwd TEXT,key_mgt TEXT,wifi_status INTEGER,is_public INTEGER,expire_time LONG);");
		db.execSQL("CREATE TABLE IF NOT EXISTS init_params( _id INTEGER PRIMARY KEY AUTOINCREMENT,register_reward TEXT,invite_reward TEXT,signin_reward TEXT,share_wifi_reward TEXT,init_time LONG,share_des TEXT);");
		// Each row is one connection attempt; link_type stores the status passed to
		// insertLinkStatus, and loadLinkStatus returns only rows where it is above 0.
		db.execSQL("CREATE TABLE IF NOT EXISTS wifi_link_status( _id INTEGER PRIMARY KEY AUTOINCREMENT,ssid TEXT,bssid TEXT,pwd TEXT,key_mgt TEXT,wire_speed LONG,link_time LONG,link_type INTEGER,is_online INTEGER,is_pwd_right INTEGER);");
		db.execSQL("create table if not exists t_aoto_show(bssid TEXT PRIMARY KEY)");
		// Because bssid is the primary key, there is at most one history row per access point;
		// saveHistory relies on this when it updates an existing row instead of inserting.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_pwd_req_history(bssid TEXT PRIMARY KEY,ssid TEXT, key_mgt TEXT,link_time LONG)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Walks each version from oldVersion up to newVersion inclusive and applies that version's
		// step; only the version 2 step exists.
		for (int i = oldVersion; i <= newVersion; i++) {
			switch (i) {
			case 2:
				InstancePool.getInstance("dbhelper");
				InstancePool.warmUp();
				// Adds the link_type and key_mgt columns for databases that predate them, since
				// onCreate does not run on an existing database.
				db.execSQL("ALTER TABLE wifi_link_status ADD COLUMN link_type INTERGER DEFAULT -1");
				db.execSQL("ALTER TABLE wifi_link_status ADD COLUMN key_mgt TEXT");
				break;
			}
		}

	}

	/**
	 * 查询全部WiFi
	 * 
	 * @return
	 */
	public static ArrayList<WifiItem> loadAllWifi() {
		ArrayList<WifiItem> wifiList = new ArrayList<WifiItem>();
		Cursor cursor = null;
		try {
			// A null instance or a query error lands in the empty catch, so callers get an empty
			// list rather than an exception.
			SQLiteDatabase db = instance.getReadableDatabase();
			cursor = db.query("wifi_info", null, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					WifiItem item = new WifiItem();
					item.setBssid(cursor.getString(cursor.getColumnIndex("bssid")));
					item.setSsid(cursor.getString(cursor.getColumnIndex("ssid")));
					item.setPassword(AppHelper.decryptString(cursor.getString(cursor.getColumnIndex("pwd"))));
					cursor.getString(cursor.getColumnIndex("key_mgt"));
					item.setKeyMgmt(cursor.getString(cursor.getColumnIndex("key_mgt")));
					// A stored value of 1 becomes true; any other value, including the 2 written
					// for private networks, becomes false.
					item.setWifiStatus(cursor.getInt(cursor.getColumnIndex("wifi_status")) == 1 ? true : false);
					item.setPublic(cursor.getInt(cursor.getColumnIndex("is_public")) == 1 ? true : false);
					wifiList.add(item);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return wifiList;
	}

	/**
	 * Status 2 empties wifi_link_status; any other value, including the 1 used by saveInitParams,
	 * empties init_params.
	 */
	public static void clearTable(int status) {
		String sql = "delete from init_params";
		if (status == 2) {
			sql = "delete from wifi_link_status";
		}

		try {
			SQLiteDatabase db = instance.getWritableDatabase();
			// Only SQLException is caught here, so a null instance still throws to the caller.
			db.execSQL(sql);
		} catch (SQLException e) {
		}
	}

	/**
	 * Deletes any existing rows before inserting, so after a successful call init_params holds
	 * just the new row, and loadInitParams reads it back.
	 */
	public static void saveInitParams(AppConfig ip) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = instance.getReadableDatabase();
			cursor = db.query("init_params", null, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				clearTable(1);
				insertInitParams(ip);
			} else {
				insertInitParams(ip);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

	}

	/**
	 * Records only items with a non-empty BSSID and a non-blank SSID; other items are ignored
	 * without a write.
	 */
	public static void insertLinkStatus(WifiItem item, int status) {
		// The database is opened before the item is checked, so a null instance throws even when
		// the item would be skipped.
		SQLiteDatabase db = instance.getWritableDatabase();
		if (item != null && AppHelper.isNonEmptyTrimmed(item.getBssid()) && AppHelper.isNonBlank(item.getSsid())) {
			ContentValues values = new ContentValues();
			values.put("ssid", item.getSsid());
			values.put("bssid", item.getBssid());
			// With status 1, a password already saved in wifi_info for this BSSID takes priority
			// over the item's own password; the item's password is used only when no row exists or
			// the stored one decrypts to null.
			if (status == 1) {
				WifiItem oldItem = null;
				Cursor cursor = null;
				try {
					cursor = db.query("wifi_info", null, "bssid=?", new String[] { item.getBssid() }, null, null, null);
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToNext();
						oldItem = new WifiItem();
						oldItem.setBssid(cursor.getString(cursor.getColumnIndex("bssid")));
						oldItem.setSsid(cursor.getString(cursor.getColumnIndex("ssid")));
						oldItem.setPassword(AppHelper.decryptString(cursor.getString(cursor.getColumnIndex("pwd"))));
						String keymgr = cursor.getString(cursor.getColumnIndex("key_mgt"));
						oldItem.setKeyMgmt(keymgr + "");
						oldItem.setWifiStatus(cursor.getInt(cursor.getColumnIndex("wifi_status")) == 1 ? true : false);
						oldItem.setPublic(cursor.getInt(cursor.getColumnIndex("is_public")) == 1 ? true : false);
					}
				} catch (Exception e) {
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
				if (oldItem != null && oldItem.getPassword() != null) {
					values.put("pwd", AppHelper.encryptString(oldItem.getPassword()));
				} else {
					values.put("pwd", AppHelper.encryptString(item.getPassword()));
				}
			} else {
				values.put("pwd", AppHelper.encryptString(item.getPassword()));
			}
			values.put("is_pwd_right", item.getPwdRight());
			values.put("is_online", item.getOnline());
			values.put("wire_speed", item.getWireSpeed());
			values.put("link_time", System.currentTimeMillis());
			// Appending "" makes a null key management value be stored as the text "null" rather
			// than SQL NULL.
			values.put("key_mgt", item.getKeyMgmt() + "");
			values.put("link_type", status);
			db.insert("wifi_link_status", null, values);
		}
	}

	/**
	 * Always marks the network active; an existing BSSID gets its password, key management and
	 * public flag overwritten, while the SSID is left unchanged.
	 */
	public static void saveWifi(WifiItem item, boolean isPublic) {
		InstancePool.getInstance("insertDB");
		InstancePool.warmUp();
		if (exists(item)) {
			updatePwdStatus(item.getBssid(), AppHelper.encryptString(item.getPassword()), isPublic, item.getKeyMgmt());
		} else {
			SQLiteDatabase db = instance.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("ssid", item.getSsid());
			values.put("bssid", item.getBssid());
			values.put("pwd", AppHelper.encryptString(item.getPassword()));
			values.put("key_mgt", item.getKeyMgmt() + "");
			if (isPublic) {
				values.put("is_public", 1);
			} else {
				values.put("is_public", 2);
			}
			values.put("wifi_status", 1);
			// 21600000 ms is 6 hours, so expire_time is set to six hours after the moment of
			// saving.
			values.put("expire_time", System.currentTimeMillis() + 21600000);

			db.insert("wifi_info", null, values);
		}

	}

	/**
	 * Skips a null or empty SSID; otherwise deletes every wifi_info row with that SSID, whatever
	 * its BSSID.
	 */
	public static void deleteWifiBySsid(String ssid) {
		if (ssid != null && !"".equals(ssid)) {
			String sql = "delete from wifi_info where ssid=?";
			try {
				instance.getWritableDatabase().execSQL(sql, new String[] { ssid });
			} catch (SQLException e) {
			}
		}
	}

	public static void updateSsidByBssid(String bssid, String newSsid) {
		String sql = "update wifi_info set ssid=? where bssid=?";
		try {
			SQLiteDatabase db = instance.getWritableDatabase();
			db.execSQL(sql, new String[] { newSsid, bssid });
		} catch (SQLException e) {
		}

	}

	/**
	 * Binds all arguments as strings, so status 1 and the public flag (1 or 2) reach SQLite as
	 * "1", "1" or "2"; an unknown BSSID changes no rows without raising an error.
	 */
	public static void updatePwdStatus(String bssid, String pwd, boolean isPublic, String keymgr) {
		int isPublicint = 2;
		if (isPublic) {
			isPublicint = 1;
		}
		String sql = "update wifi_info set pwd=?,wifi_status=?,is_public=?,key_mgt=? where bssid=?";
		try {
			SQLiteDatabase db = instance.getWritableDatabase();
			db.execSQL(sql, new String[] { pwd, 1 + "", isPublicint + "", keymgr, bssid });
		} catch (SQLException e) {
		}
	}

	/**
	 * Saves every item as public; if any item throws, the remaining items are not saved, because
	 * the catch sits outside the loop.
	 */
	public static void saveWifiList(List<WifiItem> wifiList) {

		try {
			if (wifiList != null && wifiList.size() != 0) {
				for (int i = 0; i < wifiList.size(); i++) {
					WifiItem item = wifiList.get(i);
					saveWifi(item, true);
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Refreshes link_time for a BSSID already present in the history, or inserts a new row, so
	 * each call moves the saved networks to the current time.
	 */
	public static void saveHistory(List<WifiItem> linklist) {

		if (linklist != null) {

			// 放入数据库

			for (WifiItem item : linklist) {
				if (isInHistory(item)) {
					item.getKeyMgmt();
					String sql = "update t_pwd_req_history set ssid=?, key_mgt=?, link_time=? where bssid=?";
					try {
						SQLiteDatabase db = instance.getWritableDatabase();
						db.execSQL(sql,
								new String[] { item.getSsid(), item.getKeyMgmt(), System.currentTimeMillis() + "",
										 item.getBssid() });
					} catch (SQLException e) {
					}
				} else {

					SQLiteDatabase db = instance.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("ssid", item.getSsid());
					values.put("bssid", item.getBssid());
					item.getKeyMgmt();
					values.put("key_mgt", item.getKeyMgmt());
					values.put("link_time", System.currentTimeMillis());
					db.insert("t_pwd_req_history", null, values);
				}
			}

		}

	}

	/**
	 * Returns true when at least one wifi_info row matches the item's BSSID; a null item or a
	 * query error yields false.
	 */
	public static boolean exists(WifiItem wifiItem) {
		InstancePool.getInstance("dbhelper");
		InstancePool.warmUp();

		boolean exist = false;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = instance.getReadableDatabase();
			cursor = db.query("wifi_info", null, "bssid=?", new String[] { wifiItem.getBssid() }, null, null, null);
			if (cursor.getCount() == 0) {
				InstancePool.getInstance("dbhelper");

				InstancePool.warmUp();
			}

			if (cursor != null && cursor.getCount() > 0) {
				exist = true;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		InstancePool.getInstance("dbhelper");

		InstancePool.warmUp();

		return exist;
	}

	/**
	 * 数据库根据bssid更新是否免费wifi
	 * 
	 * @param bssid
	 * @return
	 */
	public static boolean markPublic(String bssid) {
		// The result is false only when the update throws SQLException; an unknown BSSID still
		// returns true even though no row changes.
		boolean ismark = true;
		try {
			SQLiteDatabase db = instance.getWritableDatabase();
			db.execSQL("update wifi_info set is_public=? where bssid=?", new String[] { "1", bssid });

		} catch (SQLException e) {
			ismark = false;
		}
		return ismark;
	}

	/**
	 * Returns the first row matching the BSSID, null when there is none, and also null on any
	 * error.
	 */
	public static WifiItem getWifiByBssid(String bssid) {
		WifiItem wifibssid = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = instance.getReadableDatabase();
			cursor = db.query("wifi_info", null, "bssid=?", new String[] { bssid }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();
				wifibssid = new WifiItem();
				wifibssid.setBssid(cursor.getString(cursor.getColumnIndex("bssid")));
				wifibssid.setSsid(cursor.getString(cursor.getColumnIndex("ssid")));
				wifibssid.setPassword(AppHelper.decryptString(cursor.getString(cursor.getColumnIndex("pwd"))));
				wifibssid.setKeyMgmt(cursor.getString(cursor.getColumnIndex("key_mgt")) + "");
				wifibssid.setWifiStatus(cursor.getInt(cursor.getColumnIndex("wifi_status")) == 1 ? true : false);
				wifibssid.setPublic(cursor.getInt(cursor.getColumnIndex("is_public")) == 1 ? true : false);
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();

			}
		}
		return wifibssid;
	}

	/**
	 * 加载WiFi对外网速历史信息
	 * 
	 * @return
	 */
	public static ArrayList<WifiItem> loadLinkStatus() {

		ArrayList<WifiItem> wifiList = new ArrayList<WifiItem>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = instance.getReadableDatabase();
			// Filters on link_type > 0, so attempts recorded with status 0 or below, and any
			// upgraded rows still holding the -1 default, are left out.
			cursor = db.query("wifi_link_status", null, "link_type>?", new String[] { "0" }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					WifiItem item = new WifiItem();
					item.setSsid(cursor.getString(cursor.getColumnIndex("ssid")));
					item.setBssid(cursor.getString(cursor.getColumnIndex("bssid")));
					item.setPassword(AppHelper.decryptString(cursor.getString(cursor.getColumnIndex("pwd"))));
					item.setPwdRight(cursor.getInt(cursor.getColumnIndex("is_pwd_right")));
					item.setOnline(cursor.getInt(cursor.getColumnIndex("is_online")));
					item.setWireSpeed(cursor.getInt(cursor.getColumnIndex("wire_speed")));
					item.setKeyMgmt(cursor.getString(cursor.getColumnIndex("key_mgt")));
					item.setLinkType(cursor.getInt(cursor.getColumnIndex("link_type")));
					wifiList.add(item);
				}
			}
		} catch (Exception e) {
			// Unlike loadAllWifi, an error returns null here, so callers must handle both null and
			// an empty list.
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return wifiList;
	}

	/**
	 * Returns the first stored row with cache flag 1, or built-in defaults with cache flag 0 when
	 * the table is empty; the flag tells callers which case applies.
	 */
	public static AppConfig loadInitParams() {
		AppConfig ip = new AppConfig();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = instance.getReadableDatabase();
			cursor = db.query("init_params", null, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				ip.setInviteReward(cursor.getString(cursor.getColumnIndex("invite_reward")));
				ip.setRegisterReward(cursor.getString(cursor.getColumnIndex("register_reward")));
				ip.setShareDes(cursor.getString(cursor.getColumnIndex("share_des")));
				ip.setShareWifiReward(cursor.getString(cursor.getColumnIndex("share_wifi_reward")));
				ip.setSigninReward(cursor.getString(cursor.getColumnIndex("signin_reward")));
				ip.setSigninReward(cursor.getString(cursor.getColumnIndex("signin_reward")));

				ip.setInitTime(cursor.getLong(cursor.getColumnIndex("init_time")));

				ip.setCacheFlag(1);

				// Closing here is harmless because the finally block checks isClosed before
				// closing again.
				cursor.close();
			} else {
				/* 默认的初始化参数 */
				ip.setInviteReward("200");
				ip.setRegisterReward("200");
				ip.setShareWifiReward("30");

				ip.setCacheFlag(0);
				ip.setSigninReward("5");
				// The default share text is a JSON array of objects, each with "write" and "title"
				// keys, kept as one literal string.
				ip.setShareDes("[{\"write\": \"注册时填写我的邀请码：$，立送5元现金\",\"title\": \"随时随地上wifi还有钱赚，有用！\"},"
						+ "{\"write\": \"注册时填写我的邀请码：$，立送5元现金\",\"title\": \"免费上wifi的软件还能赚钱，酷！\"},"
						+ "{\"write\": \"注册时填写我的邀请码：$，立送5元现金\",\"title\": \"【红包wifi】我发现一款免费蹭网又能赚钱的神器，快来看看\"},"
						+ "{\"write\": \"注册时填写我的邀请码：$，立送5元现金\",\"title\": \"【上网必备】会赚钱的连wifi神器\"},"
						+ "{\"write\":\"【红包wifi】免费上wifi，注册送5元么么哒\"," + "\"title\": \"【上网必备】会赚钱的连wifi神器\"}]");
			}
		} catch (Exception e) {
			// The defaults are assigned only when the table is empty, so an error during the query
			// returns an AppConfig whose fields keep AppConfig's own defaults.
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return ip;
	}

	/**
	 * init_time is stamped at insert time rather than taken from the AppConfig passed in.
	 */
	private static void insertInitParams(AppConfig ip) {
		SQLiteDatabase db = instance.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("register_reward", ip.getRegisterReward());
		values.put("invite_reward", ip.getInviteReward());
		values.put("signin_reward", ip.getSigninReward());
		values.put("share_wifi_reward", ip.getShareWifiReward());
		values.put("share_des", ip.getShareDes());
		values.put("init_time", System.currentTimeMillis());

		db.insert("init_params", null, values);
	}

	/**
	 * Keys entries by link_time, so two rows saved in the same millisecond collide and only the
	 * last one read survives in the map.
	 */
	public static HashMap<Long, WifiItem> loadHistory() {
		HashMap<Long, WifiItem> wifilist = new HashMap<Long, WifiItem>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = instance.getReadableDatabase();
			cursor = db.query("t_pwd_req_history", null, null, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					WifiItem item = new WifiItem();
					item.setBssid(cursor.getString(cursor.getColumnIndex("bssid")));
					item.setSsid(cursor.getString(cursor.getColumnIndex("ssid")));
					cursor.getString(cursor.getColumnIndex("key_mgt"));

					item.setKeyMgmt(cursor.getString(cursor.getColumnIndex("key_mgt")));
					wifilist.put(cursor.getLong(cursor.getColumnIndex("link_time")), item);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return wifilist;
	}

	/**
	 * Checks for a history row with the item's BSSID; an error leaves the result false, which
	 * sends saveHistory down the insert branch.
	 */
	private static boolean isInHistory(WifiItem wifiItem) {
		boolean exist = false;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = instance.getReadableDatabase();
			cursor = db.query("t_pwd_req_history", null, "bssid=?",
					new String[] { wifiItem.getBssid() }, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				exist = true;
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return exist;

	}

}
