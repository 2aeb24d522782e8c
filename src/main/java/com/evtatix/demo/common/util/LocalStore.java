/*
 * Stores encrypted string values by key in the key_value table and reads them back decrypted;
 * every method opens and closes the database itself. Values are encrypted with
 * AppUtils.encryptViaJni on insert and update and decrypted in queryValue, so rows should only be
 * written through this class. saveEvent builds on these to keep one JSON event list per user,
 * appending to it or creating it.
 */
package com.evtatix.demo.common.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtatix.demo.entity.EventBean;
import com.evtatix.demo.entity.EventList;
import com.evtatix.demo.tools.AppUtils;
import com.evtatix.demo.tools.DemoLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地存储工具类
 */

public class LocalStore {
    private DatabaseHelper dbHelper = null;
    private String tag = "DBUtils";

    public LocalStore(Context context, String dbName) {
        dbHelper = new DatabaseHelper(context, dbName);
    }

    /**
     * 从数据库中按key取值并解密
     */
    public String queryValue(String key) {
        String value = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT value FROM key_value WHERE key=?", new String[]{key});
            // Only the first matching row is read; since the key is not unique, any later
            // duplicates are ignored.
            if (cursor.moveToNext())
                value = cursor.getString(0);
            cursor.close();
            db.close();
        } catch (Exception e) {
            DemoLogger.error(tag, "query 异常了");
            e.toString();
            // On a query error the method returns here, skipping decryption.
            return value;
        }
        value = AppUtils.decryptViaJni(value, false);
        return  value;
    }

    /**
     * 把事件消息保存到本地
     */
    public void saveEvent(int userId, String token, String sdkPartnerKey, EventBean eventBean) {
        // An event is stored only for a positive userId, a non-empty token and a non-null
        // eventBean; otherwise it is just logged.
        if (userId > 0 && token != null && eventBean != null && !"".equals(token)) {
            // Events for user 42 live under the key "42Event".
            String eventList = queryValue(userId+"Event");
            // A missing row or an empty stored list starts a new list; anything else is parsed,
            // extended by one event and written back whole.
            if (eventList != null && eventList.length() > 0) {
                //如果以前有存储过记录
                EventList evenLists = JsonUtil.fromJson(eventList, EventList.class);
                evenLists.getEvent().add(eventBean);
                String jsonEvent = JsonUtil.toJson(evenLists);
                this.updateValue(userId+"Event", jsonEvent);
            } else {
                // The header of a new list takes userId, token and sdkPartnerKey from the
                // arguments and fixed values for os and client version.
                EventList evenLists = new EventList();
                evenLists.setUserId(userId);
                evenLists.setToken(token);
                evenLists.setOs(0);
                evenLists.setClientVersion("2.4.26");
                evenLists.setSdkPartnerKey(sdkPartnerKey);
                List<EventBean> events = new ArrayList<EventBean>();
                events.add(eventBean);
                evenLists.setEvent(events);
                String jsonEvent = JsonUtil.toJson(evenLists);
                this.insertValue(userId+"Event", jsonEvent);
            }
        } else {
            DemoLogger.error(tag, "saveEventListToDB穿过来的参数为空了");
        }
    }

    /**
     * 向本地数据库中加密插入键值
     */
    public void insertValue(String key, String value) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The value is encrypted before storage while the key stays plain text, so lookups by
            // key keep working.
            db.execSQL("INSERT INTO key_value(key, value) VALUES(?, ?)", new Object[]{key, AppUtils.encryptViaJni(value, false)});
            db.close();
        }    catch (Exception e) {
            DemoLogger.error(tag, "insert 异常了");
            e.toString();
        }
    }

    /**
     * 删除本地键值
     */
    public void deleteValue(String key) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("DELETE FROM key_value WHERE key=?", new Object[]{key});
            db.close();
        }    catch (Exception e) {
            DemoLogger.error(tag, " 删除数据库信息异常了！！" + e.toString());
        }
    }

    /**
     * 加密更新本地键值
     */
    public void updateValue(String key, String value) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("UPDATE key_value SET value = ? WHERE key = ?", new Object[]{AppUtils.encryptViaJni(value, false), key});
            db.close();
        }    catch (Exception e) {
            DemoLogger.error(tag, "update 异常了");
            e.toString();
        }
    }

    public boolean saveString(String key, String value) {
        boolean ret = true;
        try {
            // ret turns false only if an exception escapes; queryValue, updateValue and
            // insertValue catch and log their own database errors.
            if (queryValue(key) != null) {
                this.updateValue(key, value);
            } else {
                this.insertValue(key, value);
            }
        } catch (Exception e) {
            ret = false;
            DemoLogger.error(tag, " 跟新本地权限数据出现异常了");
        }
        return ret;
    }

    /**
     * Like saveString, an empty stored value counts as present and is updated.
     */
    public void write(String key, String value){
        String old = queryValue(key);
        if (old != null){
            this.updateValue(key, value);
        }else{
            insertValue(key, value);
        }
    }
}
