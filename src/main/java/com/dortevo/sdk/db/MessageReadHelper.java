/*
 * Static helpers over the ChatMessage DAO of the shared DatabaseHelper. Writes are OrmLite update
 * statements that set columns on every row where a key column equals a value. Because of this, a
 * key shared by several rows, such as one src URL, updates all of them. A SQLException never
 * reaches the caller: writes report nothing, and loadMessages returns an empty list.
 */
package com.dortevo.sdk.db;

import android.content.Context;

import com.dortevo.sdk.model.ChatMessage;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the stored chat rows; a database failure is logged and leaves them as they were.
 */
public final class MessageReadHelper {

    /**
     * Package-visible so that ChatMessageDao builds its updates on the same DAO.
     */
    static Dao<ChatMessage, Integer> dao(Context context) throws SQLException {
        return DatabaseHelper.getInstance(context).getDao(ChatMessage.class);
    }

    public static void saveMessage(Context context, ChatMessage message) {
        try {
            // createOrUpdate inserts when no row has the message's id and overwrites the existing
            // row otherwise, so saving the same message twice keeps a single row.
            dao(context).createOrUpdate(message);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** The stored rows, oldest first. */
    public static List<ChatMessage> loadMessages(Context context) {
        try {
            return dao(context).queryBuilder().orderBy("id", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
            // On failure callers get an empty list, the same as for a database with no rows.
            return new ArrayList<>();
        }
    }

    public static void updateSendState(Context context, String msgId, int sendState) {
        // This overload matches rows by msgId, the next one by the local id column.
        update(context, "msgId", msgId, "sendState", sendState);
    }

    public static void updateSendState(Context context, int id, int sendState) {
        update(context, "id", id, "sendState", sendState);
    }

    /** Every row of the file at url gets its downloaded copy. */
    public static void updateLocalFile(Context context, String url, String localFile) {
        update(context, "src", url, "localFile", localFile);
    }

    /**
     * Sets wds, src and localFile together in one statement for the row with this id.
     */
    public static void updateMessage(Context context, int id, String wds, String src, String localFile) {
        try {
            UpdateBuilder<ChatMessage, Integer> builder = dao(context).updateBuilder();
            builder.updateColumnValue("wds", wds).updateColumnValue("src", src)
                    .updateColumnValue("localFile", localFile).where().eq("id", id);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static void update(Context context, String key, Object keyValue, String column, Object value) {
        try {
            UpdateBuilder<ChatMessage, Integer> builder = dao(context).updateBuilder();
            // Exactly one column is set, on rows where key equals keyValue; a value matching no
            // row changes nothing.
            builder.updateColumnValue(column, value).where().eq(key, keyValue);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
