/*
 * Marks one stored chat row as read by setting its unread column to false, matched by id. A
 * database error is printed and the row stays unchanged; the caller gets no sign of it.
 */
package com.dortevo.sdk.db;

import android.content.Context;

import com.dortevo.sdk.model.ChatMessage;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public final class ChatMessageDao {

    /** The voice message of this row has been played. */
    public static void markAsRead(Context context, int id) {
        try {
            UpdateBuilder<ChatMessage, Integer> builder = MessageReadHelper.dao(context).updateBuilder();
            builder.updateColumnValue("unread", false).where().eq("id", id);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
