/*
 * Opens a named SQLite database, creating one key_value table on first use.
 */
package com.evtatix.demo.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;                  // 数据库的版本

    public DatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, DB_VERSION);
    }

    /**
     * 创建数据库的时候执行（建表操作）
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key column has no unique or primary key constraint, so callers must check for a row
        // before inserting to avoid duplicates.
        String sql = "create table key_value(key char(64) not null, value text)";
        db.execSQL(sql);
    }

    /**
     * 数据库版本升级时调用，不做处理
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int preVer, int newVer) {

    }
}
