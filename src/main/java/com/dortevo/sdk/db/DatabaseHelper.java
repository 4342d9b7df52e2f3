/*
 * Process-wide OrmLite SQLite helper for the SDK database at version 1, created once through
 * getInstance and used to get DAOs. The ChatMessage table is created only when the database file
 * is first made.
 */
package com.dortevo.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dortevo.sdk.model.ChatMessage;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The SDK's database: the chat rows of the current session.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "dortevo_sdk.db", null, 1);
    }

    /**
     * synchronized so that two threads cannot each create a helper; the application context is
     * kept, so the static instance holds no activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ChatMessage.class);
        } catch (SQLException e) {
            // A failed table creation is rethrown unchecked, so opening the database fails instead
            // of going on without the table.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
