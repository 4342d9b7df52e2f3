/*
 * Message DAO over per-conversation tables, each named sqlName + conversation id, for example u1 +
 * c5 gives u1c5. Most methods take that full name as tableName. localMessage, updateSyLYTMessage
 * and clearEphemeralityMessage build it themselves from sqlName. All message tables share
 * MESSAGE_COLUMNS. Failed forwards go to a per-user transfer table, and transferMessage moves a
 * message there by id. Everything is forwarded to LYTDBManager.
 */
package com.belritor.lyt.chat.db;

import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.user.LYTUserInfo;

import java.util.List;

/**
 * 消息表：每个会话一张，表名为 getSqlName() 加会话 id；转发失败的消息存在 transfer 加 getSqlName() 表
 */
public class LYTMessageDao {
    static final String TRANSFER = "transfer";

    /**
     * Begins with "(" so it can be appended straight after a table name. localIndx is
     * AUTOINCREMENT, so each insert gets a larger local index than any before it. chatIndex is a
     * separate column holding the index used by getChatIndex and the chat-index deletes. isSuccess
     * defaults to 0.
     */
    static final String MESSAGE_COLUMNS = "(localIndx INTEGER PRIMARY KEY AUTOINCREMENT, msgId TEXT, messageType TEXT,"
            + " chatType INTEGER, name TEXT, icon TEXT, os INTEGER, isDestroy INTEGER, isRead INTEGER, targetId TEXT,"
            + " conversationId TEXT, msgTime INTEGER, from_id TEXT, attr TEXT, chatIndex INTEGER, state INTEGER,"
            + " voice_state INTEGER, chatRetrieval TEXT, file_type INTEGER, video_id TEXT, video_state INTEGER,"
            + " at_state INTEGER, messageBody BLOB, read_duration INTEGER, read_time INTEGER, isSuccess INTEGER DEFAULT 0)";

    private LYTDBManager db() {
        return LYTDBManager.getInstance();
    }

    public void createTable(String tableName) {
        // The table is created with IF NOT EXISTS, so calling this before every write leaves
        // existing rows untouched.
        db().createTable("CREATE TABLE IF NOT EXISTS " + tableName + MESSAGE_COLUMNS);
    }

    public boolean saveLYTMessage(String tableName, LYTMessage lytMessage) {
        // Unlike saveSystemMessage, this does not create the table, so it expects the table to
        // exist already.
        return db().saveLYTMessage(tableName, lytMessage);
    }

    /**
     * 系统消息与普通消息存在同一张会话表里
     */
    public boolean saveSystemMessage(String tableName, LYTMessage lytMessage) {
        // The table is created first because a system message can be the first one in its
        // conversation.
        createTable(tableName);
        return db().saveLYTMessage(tableName, lytMessage);
    }

    public List<LYTMessage> retrievalFile(String tableName, String name, int type) {
        return db().retrievalFile(tableName, name, type);
    }

    public List<LYTMessage> retrievalMessage(String tableName, String message) {
        return db().retrievalMessage(tableName, message);
    }

    public void resetMessageCountById(String tableName) {
        db().resetMessageCountById(tableName);
    }

    public List<LYTMessage> queryTransferMessage(String sqlName) {
        // The transfer table is transfer + sqlName, for example transferu1.
        return db().queryTransferMessage(TRANSFER + sqlName);
    }

    public void transferMessage(String tableName, String sqlName, String msgId) {
        // Moves the message with msgId from the conversation table into this user's transfer
        // table.
        db().transferMessage(tableName, TRANSFER + sqlName, msgId);
    }

    public List<LYTMessage> getATMessageByATState(String tableName, int atState) {
        return db().getATMessageByATState(tableName, atState);
    }

    public void updateAtState(String tableName, String messageId, int state) {
        // These methods change or read single columns such as at_state, video_state and
        // voice_state, keyed by msgId or video id.
        db().updateAtState(tableName, messageId, state);
    }

    public LYTMessage getVideoMessage(String tableName) {
        return db().getVideoMessage(tableName);
    }

    public void updateVideoStateByVideoId(String tableName, String videoId, int videoState) {
        db().updateVideoStateByVideoId(tableName, videoId, videoState);
    }

    public boolean deleteMesaageByLYTMessage(String tableName, String msgId) {
        return db().deleteMesaageByLYTMessage(tableName, msgId);
    }

    public boolean deleteMesaageByMessgeId(String tableName, String msgId) {
        return db().deleteMesaageByMessgeId(tableName, msgId);
    }

    public long getChatIndex(String tableName) {
        // Reads the chatIndex column of the given conversation table.
        return db().getChatIndex(tableName);
    }

    public boolean clearMessage(String tableName) {
        return db().clearMessage(tableName);
    }

    public LYTMessage getLYTMessageMaxIndexById(String tableName) {
        return db().getLYTMessageMaxIndexById(tableName);
    }

    public LYTMessage getLastMessage(String tableName) {
        return db().getLastMessage(tableName);
    }

    public int getSuccess(String tableName, String msgId) {
        return db().getSuccess(tableName, msgId);
    }

    /**
     * 分页读取 sqlName 加 to 表：从 start 起取 count 条，toBackQuery 为 true 时向后取
     */
    public List<LYTMessage> localMessage(String sqlName, String to, int start, int count, boolean toBackQuery) {
        // The table name is built here, so the caller passes the conversation target rather than a
        // full table name. For example, with start 20, count 10 and toBackQuery true, up to 10
        // rows are read going back from position 20.
        return db().localMessage(sqlName + to, start, count, toBackQuery);
    }

    /**
     * 同上，只取 isDestroy 为 readModel 的消息
     */
    public List<LYTMessage> localMessage(String sqlName, String to, int readModel, int start, int count, boolean toBackQuery) {
        return db().localMessage(sqlName + to, readModel, start, count, toBackQuery);
    }

    public LYTMessage getMessageByMessageId(String tableName, String msgId) {
        return db().getMessageByMessageId(tableName, msgId);
    }

    public void updateUserInfo(String tableName, LYTUserInfo lytUserInfo) {
        db().updateUserInfo(tableName, lytUserInfo);
    }

    public void onUpdateMessageByReceipe(String tableName, String msgId, int state) {
        db().onUpdateMessageByReceipe(tableName, msgId, state);
    }

    /**
     * Same call shape as the method above; the state value is written for an error receipt.
     */
    public void onUpdateErroeMessageByReceipe(String tableName, String msgId, int state) {
        db().onUpdateErroeMessageByReceipe(tableName, msgId, state);
    }

    public void onUpdateMessageByReceipe(String tableName, String msgId, long chatIndex, long sendTime, int state, int isSuccess) {
        // Used once the server acknowledges a message: it sets chatIndex, the send time, state and
        // isSuccess together for msgId.
        db().onUpdateMessageByReceipe(tableName, msgId, chatIndex, sendTime, state, isSuccess);
    }

    public void updateFileMessageByMessageId(String tableName, LYTMessage lytMessage) {
        db().updateFileMessageByMessageId(tableName, lytMessage);
    }

    public void saveFileLocalPath(String tableName, String msgId, String filePath) {
        db().saveFileLocalPath(tableName, msgId, filePath);
    }

    public void updateVoiceReadState(String tableName, String msgId, int state) {
        db().updateVoiceReadState(tableName, msgId, state);
    }

    public void updateReadMessageSecretTimer(String tableName, String msgId, long time, int duration) {
        // Stores when a secret message was read and how long it may stay, in the read_time and
        // read_duration columns.
        db().updateReadMessageSecretTimer(tableName, msgId, time, duration);
    }

    /**
     * 同步到的已读位置：会话表中不晚于该消息的都标为已读
     */
    public boolean updateSyLYTMessage(String sqlName, LYTMessage lytMessage) {
        // The table comes from the message's conversationId(), so the message must belong to that
        // conversation.
        return db().updateSyLYTMessage(sqlName + lytMessage.conversationId(), lytMessage);
    }

    public int clearDeletableSecret(String tableName) {
        // Returns an int count from LYTDBManager for the deletable secret messages handled in that
        // table.
        return db().clearDeletableSecret(tableName);
    }

    public boolean clearEphemeralityMessage(String sqlName, String targetId) {
        // The table name is built from targetId, like localMessage, so the caller passes the
        // conversation id, not the full name.
        return db().clearEphemeralityMessage(sqlName + targetId);
    }

    public void deleEphemeralityMessageByChatIndex(String tableName, long chatIndex) {
        // Works by chatIndex rather than msgId, so it acts on the rows matched by that index.
        db().deleEphemeralityMessageByChatIndex(tableName, chatIndex);
    }

    public long getMessageCountByConversationId(String tableName) {
        return db().getMessageCountByConversationId(tableName);
    }
}
