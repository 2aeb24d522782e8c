/*
 * Stores per-user messages and a list of start timestamps in a local SQLite database. Static
 * methods expose it, and all of them work on the singleton from getInstance, so getInstance must
 * run before any of them. Messages are keyed by the pair of uid and info_id. Saving either inserts
 * a new row or refreshes only the status of an existing one, and status 0 versus 1 drives the
 * unread queries. Listing, counting unread and saving first delete messages whose info_time is
 * more than thirty days old.
 */
package com.bralazo.lock.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import com.bralazo.lock.bean.InfoListResult;
import com.bralazo.lock.bean.NewsBean;

public final class MessageDatabase extends SQLiteOpenHelper {

	private static final String TABLE_MESSAGE = "message_list";

	private static final String TABLE_START_TIME = "t_start_time";

	private static final String COL_START_TIME = "start_time";

	/**
	 * While this is null, methods that catch only SQLException, including those that prune first,
	 * throw NullPointerException, and the others return their empty defaults.
	 */
	private static MessageDatabase instance;

	private MessageDatabase(final Context context) {
		// Uses the database file new_message.db at schema version 1; onCreate builds both tables
		// on first open.
		super(context, "new_message.db", null, 1);
	}

	/**
	 * 获取消息列表
	 * 
	 * @param phoneNum
	 */
	public static InfoListResult getMessageList(final String phoneNum) {

		// Pruning first keeps messages older than thirty days out of the returned list.
		MessageDatabase.deleteOldMessages();

		final InfoListResult result = new InfoListResult();
		final ArrayList<NewsBean> list = MessageDatabase.queryMessages(phoneNum);
		result.setList(list);
		return result;
	}

	/**
	 * Creates the singleton lazily from the first context passed; contexts passed later are
	 * ignored.
	 */
	public static MessageDatabase getInstance(final Context context) {
		if (MessageDatabase.instance == null) {
			MessageDatabase.instance = new MessageDatabase(context);
		}
		return MessageDatabase.instance;
	}

	/**
	 * 获取启动日期
	 */
	public static String getStartTimesCsv() {
		Cursor cursor = null;
		final StringBuilder ids = new StringBuilder();
		try {
			final SQLiteDatabase db = MessageDatabase.instance.getReadableDatabase();
			cursor = db.query(MessageDatabase.TABLE_START_TIME, null, null, null, null, null, null);
			// Only times for which AppHelper.isBeforeToday is true are kept, each followed by a
			// comma that is cut once at the end, so times 100 and 200 give "100,200".
			if ((cursor != null) && (cursor.getCount() > 0)) {
				while (cursor.moveToNext()) {
					final long time = cursor.getLong(cursor.getColumnIndex(MessageDatabase.COL_START_TIME));
					if (AppHelper.isBeforeToday(time)) {
						ids.append(time + ",");
					}
				}
			}
		} catch (final Exception e) {
			// Any read error yields an empty string rather than a partial list.
			return "";
		} finally {
			if ((cursor != null) && (cursor.isClosed() == false)) {
				cursor.close();
			}
		}
		if (ids.length() > 0) {
			return ids.substring(0, ids.length() - 1);
		}
		return "";
	}

	/**
	 * 更新消息状态
	 * 
	 * @param phone
	 * @param msgid
	 * @param status
	 */
	public static void updateStatus(final String phone, final int msgid, final int status) {
		try {
			final SQLiteDatabase db = MessageDatabase.instance.getWritableDatabase();
			// Numbers are bound as strings. The match is on the same uid and info_id pair as the
			// unique constraint, so at most one row changes.
			db.execSQL("update " + MessageDatabase.TABLE_MESSAGE + " set status=? where info_id=? and uid=?",
					new String[] { status + "", msgid + "", phone });
		} catch (final SQLException e) {
		}
	}

	/**
	 * 保存消息列表
	 * 
	 * @param uid
	 * @param list
	 */
	public static void saveMessages(final String uid, final InfoListResult list) {
		try {
			// Does nothing unless the result code is 0 and the list has entries; in that case
			// stored rows, old ones included, are left untouched.
			if (list.getCode() == 0) {
				final ArrayList<NewsBean> news = list.getList();
				if ((news != null) && (news.size() > 0)) {
					MessageDatabase.deleteOldMessages();
					for (int i = 0, size = news.size(); i < size; i++) {
						final NewsBean bean = news.get(i);
						// For an existing row only the status is refreshed, and the other stored
						// fields keep their values. A duplicate id later in the same list
						// therefore just updates the row inserted earlier.
						if (MessageDatabase.messageExists(uid, bean)) {
							MessageDatabase.updateStatus(uid, bean.getInfoId(), bean.getStatus());
						} else {
							final SQLiteDatabase db = MessageDatabase.instance.getWritableDatabase();
							final ContentValues values = new ContentValues();
							values.put("info_id", bean.getInfoId());
							values.put("info_notify", bean.getInfoNotify());
							values.put("info_time", bean.getInfoTime());
							values.put("info_title", bean.getInfoTitle());
							values.put("content", bean.getContent());
							values.put("info_type", bean.getInfoType());
							values.put("url", bean.getUrl());
							values.put("share_msg", bean.getShareMsg());
							values.put("msg_img", bean.getMsgImg());
							values.put("uid", uid);
							values.put("type_name", bean.getTypeName());
							values.put("status", bean.getStatus());
							// insert returns -1 instead of throwing on a constraint conflict, so a
							// rejected row is skipped without reaching the catch.
							db.insert(MessageDatabase.TABLE_MESSAGE, null, values);
						}
					}
				}
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * 查询消息是否存在
	 * 
	 * @param uid
	 * @param bean
	 */
	private static boolean messageExists(final String uid, final NewsBean bean) {
		Cursor cursor = null;
		try {
			final SQLiteDatabase db = MessageDatabase.instance.getReadableDatabase();
			// uid + "" turns a null uid into the string "null" instead of binding null.
			cursor = db.query(MessageDatabase.TABLE_MESSAGE, null, "info_id=? and uid=?", new String[] {
					bean.getInfoId() + "", uid + "" }, null, null, null);
			return (cursor != null) && (cursor.getCount() > 0);
		} catch (final Exception e) {
		} finally {
			if ((cursor != null) && (cursor.isClosed() == false)) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 根据用户id获取最大的info_id
	 * 
	 * @param uid
	 */
	public static int getMaxInfoId(final String uid) {
		Cursor cursor = null;
		try {
			final SQLiteDatabase db = MessageDatabase.instance.getReadableDatabase();
			// Sorting by info_id descending with a limit of 1 puts the highest id in the first
			// row; with no rows, or on error, the method returns 0.
			cursor = db.query(MessageDatabase.TABLE_MESSAGE, new String[] { "info_id" }, "uid=?",
					new String[] { uid + "" }, null, null, "info_id desc", "1");
			if ((cursor != null) && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				return cursor.getInt(0);
			}
		} catch (final Exception e) {
		} finally {
			if ((cursor != null) && (cursor.isClosed() == false)) {
				cursor.close();
			}
		}
		return 0;
	}

	private static void deleteOldMessages() {
		try {
			final SQLiteDatabase db = MessageDatabase.instance.getWritableDatabase();
			final int period = 30;
			// Thirty days is 30 × 86,400,000 = 2,592,000,000 ms, which is past int range, so the
			// long literal keeps the product exact. info_time must hold epoch milliseconds for
			// this to mean thirty days.
			final long cutTime = System.currentTimeMillis() - (period * 86400000L);
			// The column's declared type LONG gives it NUMERIC affinity in SQLite, so the string
			// argument is compared as a number.
			db.delete(MessageDatabase.TABLE_MESSAGE, "info_time<?", new String[] { cutTime + "" });
		} catch (final SQLException e) {
		}
	}

	/**
	 * 将消息列表全部设置为已读
	 * 
	 * @param uid
	 */
	public static void markAllAsRead(final String uid) {
		try {
			final SQLiteDatabase db = MessageDatabase.instance.getWritableDatabase();
			// Flips every unread row (0) of the user to read (1); rows already at 1 are untouched.
			db.execSQL("update " + MessageDatabase.TABLE_MESSAGE + " set status=1 where uid=? and status=0",
					new String[] { uid });
		} catch (final SQLException e) {
		}
	}

	/**
	 * 获取未读消息id 列表
	 * 
	 * @param uid
	 */
	public static ArrayList<String> getUnreadInfoIds(final String uid) {
		final ArrayList<String> ids = new ArrayList<String>();
		Cursor cursor = null;
		try {
			final SQLiteDatabase db = MessageDatabase.instance.getReadableDatabase();
			// Without an ORDER BY, ids come back in whatever order SQLite returns them, and each
			// is converted to a string.
			cursor = db.query(MessageDatabase.TABLE_MESSAGE, new String[] { "info_id" }, "uid=? and status=0",
					new String[] { uid + "" }, null, null, null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				while (cursor.moveToNext()) {
					ids.add(cursor.getInt(cursor.getColumnIndex("info_id")) + "");
				}
			}
		} catch (final Exception e) {
		} finally {
			if ((cursor != null) && (cursor.isClosed() == false)) {
				cursor.close();
			}
		}
		return ids;
	}

	public static int getUnreadCount(final String uid) {
		// Prunes before counting, so messages older than thirty days are never counted as unread.
		MessageDatabase.deleteOldMessages();
		Cursor cursor = null;
		try {
			final SQLiteDatabase db = MessageDatabase.instance.getReadableDatabase();
			cursor = db.query(MessageDatabase.TABLE_MESSAGE, null, "status=0 and uid=?", new String[] { uid + "" },
					null, null, null);
			return ((cursor != null) && (cursor.getCount() > 0)) ? cursor.getCount() : 0;
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if ((cursor != null) && (cursor.isClosed() == false)) {
				cursor.close();
			}
		}
		return 0;
	}

	private static ArrayList<NewsBean> queryMessages(final String uid) {
		final ArrayList<NewsBean> list = new ArrayList<NewsBean>();
		Cursor cursor = null;
		try {
			final SQLiteDatabase db = MessageDatabase.instance.getReadableDatabase();
			// Orders by descending _id, so the most recently inserted rows come first regardless
			// of info_time.
			cursor = db.query(MessageDatabase.TABLE_MESSAGE, null, "uid=?", new String[] { uid + "" }, null, null,
					"_id desc");
			if ((cursor != null) && (cursor.getCount() > 0)) {
				while (cursor.moveToNext()) {
					final NewsBean bean = new NewsBean();
					bean.setInfoId(cursor.getInt(cursor.getColumnIndex("info_id")));
					bean.setInfoNotify(cursor.getInt(cursor.getColumnIndex("info_notify")));
					bean.setInfoType(cursor.getInt(cursor.getColumnIndex("info_type")));
					bean.setInfoTitle(cursor.getString(cursor.getColumnIndex("info_title")));
					bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
					bean.setInfoTime(cursor.getLong(cursor.getColumnIndex("info_time")));
					bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					bean.setMsgImg(cursor.getString(cursor.getColumnIndex("msg_img")));
					bean.setShareMsg(cursor.getString(cursor.getColumnIndex("share_msg")));
					bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
					bean.setTypeName(cursor.getString(cursor.getColumnIndex("type_name")));
					list.add(bean);
				}
			}
		} catch (final Exception e) {
		} finally {
			if ((cursor != null) && (cursor.isClosed() == false)) {
				cursor.close();
			}
		}
		return list;
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		final StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS " + MessageDatabase.TABLE_MESSAGE + "( ");
		sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("info_id INTEGER,");
		sql.append("info_title TEXT,");
		sql.append("info_time LONG,"); // long 长整型
		sql.append("info_type INTEGER,");
		sql.append("info_notify INTEGER,");
		sql.append("content TEXT,");
		sql.append("share_msg TEXT,");
		sql.append("msg_img TEXT,");
		sql.append("url TEXT,"); // 跳转网址
		sql.append("uid TEXT,");
		sql.append("type_name TEXT,");
		sql.append("status INTEGER,"); // 消息是否点击了阅读：0未读，1已读
		// This uniqueness is what lets messageExists treat any match as the single row to update.
		sql.append("constraint UC_" + MessageDatabase.TABLE_MESSAGE + " UNIQUE(uid,info_id)");
		sql.append(");");
		db.execSQL(sql.toString());

		final StringBuilder startTimes = new StringBuilder();
		// Creates a one-column table of start timestamps with no key, so duplicate times can be
		// stored; getStartTimesCsv reads it.
		startTimes.append("CREATE TABLE IF NOT EXISTS " + MessageDatabase.TABLE_START_TIME + "( ");
		startTimes.append(MessageDatabase.COL_START_TIME + " LONG");
		startTimes.append(");");
		db.execSQL(startTimes.toString());
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}

}
