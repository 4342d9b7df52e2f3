/*
 * Creates all of a user's tables and keeps the conversation list and each conversation's settings,
 * forwarding to LYTDBManager. The list table (conversation + sqlName) holds only session ids, and
 * the settings table (conversation_info + sqlName) holds the chat type, target, top, read-model
 * and disturb values under the same id. Saving a conversation always writes the settings first and
 * then the list entry. Reads and setting updates go to whichever of the two tables holds the data.
 */
package com.belritor.lyt.chat.db;

import com.belritor.lyt.chat.bean.chatroom.LYTCChatRoom;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.session.LYTConversationInfo;

import java.util.List;

/**
 * 会话：conversation 加 getSqlName() 表是会话列表，conversation_info 加 getSqlName() 表存会话设置
 */
public class LYTConversationDao {
    /**
     * For example, sqlName "u1" gives conversationu1 for the list and conversation_infou1 for the
     * settings.
     */
    static final String REL = "conversation";
    static final String INFO = "conversation_info";

    private LYTDBManager db() {
        return LYTDBManager.getInstance();
    }

    /**
     * 建立当前用户的全部表，key 为 getSqlName()
     */
    public void createTable(String key) {
        LYTDBManager db = db();
        // IF NOT EXISTS lets this run at every login without touching existing tables or rows. It
        // also means a changed column list here is not applied to a table that already exists.
        db.createTable("CREATE TABLE IF NOT EXISTS " + INFO + key + " (session_id TEXT PRIMARY KEY, chat_type INTEGER DEFAULT 0,"
                + " to_id TEXT, istop INTEGER DEFAULT 0, read_model INTEGER DEFAULT 0, disturb INTEGER DEFAULT 0)");
        // The list table has only a primary-key session_id, so one id appears at most once. All
        // settings live in INFO under the same id.
        db.createTable("CREATE TABLE IF NOT EXISTS " + REL + key + " (session_id TEXT PRIMARY KEY)");
        // The group info table; manager_ids is stored as a BLOB and receive_type defaults to 0.
        db.createTable("CREATE TABLE IF NOT EXISTS " + LYTGroupDao.INFO + key + " (groupId TEXT PRIMARY KEY, groupName TEXT,"
                + " groupOwnerId TEXT, remote_pic TEXT, local_pic TEXT, memberCount INTEGER, create_time INTEGER,"
                + " update_time INTEGER, create_user_id TEXT, manager_ids BLOB, receive_type INTEGER DEFAULT 0)");
        db.createTable("CREATE TABLE IF NOT EXISTS " + LYTGroupDao.REL + key + " (groupId TEXT PRIMARY KEY)");
        db.createTable("CREATE TABLE IF NOT EXISTS " + LYTChatRoomDao.INFO + key + " (roomId TEXT PRIMARY KEY, roomName TEXT,"
                + " receive_type INTEGER DEFAULT 0, chat_type INTEGER DEFAULT 0)");
        db.createTable("CREATE TABLE IF NOT EXISTS " + LYTChatRoomDao.REL + key + " (roomId TEXT PRIMARY KEY, chat_type INTEGER)");
        // Chat room members are stored as roomId, user_name, user_id rows with no primary key.
        db.createTable("CREATE TABLE IF NOT EXISTS " + LYTChatRoomDao.MEMBER + key + " (roomId TEXT, user_name TEXT, user_id TEXT)");
        db.createTable("CREATE TABLE IF NOT EXISTS " + LYTSimpleDao.USER + key + " (session_id TEXT, user_id TEXT, name TEXT,"
                + " icon TEXT, local_icon TEXT)");
        db.createTable("CREATE TABLE IF NOT EXISTS " + LYTNoticeDao.NOTICE + key + " (targetId TEXT, readState INTEGER,"
                + " updateTime INTEGER, createTime INTEGER, title TEXT, updateBy TEXT, attach TEXT, content TEXT,"
                + " createBy TEXT, notificationId TEXT, hasAttach INTEGER)");
        // The transfer table reuses MESSAGE_COLUMNS, so it always has the same columns as the
        // per-conversation message tables.
        db.createTable("CREATE TABLE IF NOT EXISTS " + LYTMessageDao.TRANSFER + key + LYTMessageDao.MESSAGE_COLUMNS);
    }

    public boolean deleteConversation(String sqlName, String id) {
        return db().deleteConversation(REL + sqlName, id);
    }

    public long getAllConverstaionUnreadMeaagageCount(String sqlName) {
        // Besides the INFO table, this passes the bare sqlName, which is the prefix of the
        // per-conversation message tables (sqlName plus conversation id).
        return db().getAllConverstaionUnreadMeaagageCount(INFO + sqlName, sqlName);
    }

    public List<LYTConversationInfo> getConverstaionList(String sqlName) {
        // The bare sqlName is passed for the same reason: the list is built from REL, with
        // per-conversation data reached through that prefix.
        return db().getConverstaionList(REL + sqlName, sqlName);
    }

    public int getGroupReadModel(String sqlName, String id) {
        return db().getGroupReadModel(INFO + sqlName, id);
    }

    public long getMessageUnreadCount(String sqlName, String id) {
        return db().getMessageUnreadCount(INFO + sqlName, id);
    }

    public boolean isConversation(String id, String sqlName) {
        return db().isConversation(REL + sqlName, id);
    }

    public List<LYTConversationInfo> queryLocalsession(String sqlName) {
        // sqlName is passed twice, as two separate arguments, so LYTDBManager can build more than
        // one per-user table name from it.
        return db().queryLocalsession(REL + sqlName, sqlName, sqlName);
    }

    public LYTConversationInfo querySimpleLocalsession(String sqlName, String id) {
        return db().querySimpleLocalsession(REL + sqlName, sqlName, sqlName, id);
    }

    public void saveConversation(String sqlName, LYTMessage lytMessage) {
        // Uses the message's conversationId() as the id, getTo() as the target and the chat type
        // of its object.
        saveConversation(sqlName, lytMessage.conversationId(), lytMessage.getTo(), lytMessage.getLytObject().getChatType());
    }

    public void saveConversation(String sqlName, LYTCChatRoom lytcChatRoom) {
        // For a chat room, the room id serves as both the conversation id and the target, and the
        // chat type is the ChatRoom ordinal.
        saveConversation(sqlName, lytcChatRoom.getRoomId(), lytcChatRoom.getRoomId(), LYTMessage.ChatType.ChatRoom.ordinal());
    }

    public void saveConversation(String sqlName, String id, int chatType) {
        // Id and target are the same here, which fits single chats and groups, where the target is
        // the conversation itself.
        saveConversation(sqlName, id, id, chatType);
    }

    /**
     * All public saves end here: the INFO row with target and chat type is written first, then the
     * id is added to REL.
     */
    private void saveConversation(String sqlName, String id, String to, int chatType) {
        db().saveInfo(INFO + sqlName, id, to, chatType);
        db().saveConversation(REL + sqlName, id);
    }

    /**
     * 系统会话：发给 key（appkey 加公司码）的会话
     */
    public boolean saveSystemConversation(String sqlName, String key, String sessionId) {
        // The chat type is always Chat. The method returns true regardless of what the two writes
        // do.
        saveConversation(sqlName, sessionId, key, LYTMessage.ChatType.Chat.ordinal());
        return true;
    }

    public void setGroupEphemerality(String sqlName, String groupId, int state, String name) {
        // Group-specific setting written only to the INFO row, identified by groupId as the
        // session id.
        db().setGroupEphemerality(INFO + sqlName, groupId, state, name);
    }

    public void updateConverstaionDisturb(String sqlName, String id, int disturb) {
        // Changes only the disturb column of the INFO row. The list table is left alone.
        db().updateConverstaionDisturb(INFO + sqlName, id, disturb);
    }

    public void updateConverstaionOrder(String sqlName, String id, int isTop) {
        // isTop is stored in the istop column, which the conversation list can use for ordering.
        db().updateConverstaionOrder(INFO + sqlName, id, isTop);
    }
}
