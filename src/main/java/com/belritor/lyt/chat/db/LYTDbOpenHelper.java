/*
 * Process-wide SQLite open helper for one database file at schema version 1, with no fixed tables.
 */
package com.belritor.lyt.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天数据库。表按用户在登录和使用时创建（见 LYTConversationDao、LYTMessageDao）
 */
public class LYTDbOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "lyt_chat.db";
    private static LYTDbOpenHelper instance;

    private LYTDbOpenHelper(Context context) {
        // Version 1 with an empty onUpgrade: raising the number would run no migration at all.
        super(context, DB_NAME, null, 1);
    }

    /**
     * synchronized so that two threads cannot build two helpers. Only the application context is
     * kept, so the static never holds an Activity.
     */
    public static synchronized LYTDbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LYTDbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Empty because there is no fixed schema; per-user tables are created later with CREATE TABLE
     * IF NOT EXISTS.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
