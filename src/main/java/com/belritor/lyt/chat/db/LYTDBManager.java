/*
 * Stores the chat client's data in SQLite through one shared open helper. The data covers the
 * per-conversation message tables, the conversation list, and the group, member, chat-room, user
 * and group-notice tables. Callers pass every table name in, usually as a prefix plus an id or
 * account suffix. Messages are flattened into columns by getContentValues, with the body
 * serialized into the messageBody blob, and getCursor rebuilds them by decoding that blob
 * according to messageType. The conversation queries start from the conversation table and fill in
 * names and icons from the per-type info tables. They then read each conversation's message table
 * for its last message, unread count, @ flag and video flag. Nearly every method gets the writable
 * database first and does nothing when it is not open, and many check isTableExist before touching
 * a message table.
 */
package com.belritor.lyt.chat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.bean.LYTConversation;
import com.belritor.lyt.chat.bean.chatroom.LYTCChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTChatMember;
import com.belritor.lyt.chat.bean.chatroom.LYTChatRoom;
import com.belritor.lyt.chat.bean.group.LYTGroupInfo;
import com.belritor.lyt.chat.bean.group.LYTGroupMemberInfo;
import com.belritor.lyt.chat.bean.group.LYTSGroup;
import com.belritor.lyt.chat.bean.group.LYTUGropInfo;
import com.belritor.lyt.chat.bean.group.LYTUGroup;
import com.belritor.lyt.chat.bean.group.LYTUMember;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.msg.LYTZFileMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZMessage;
import com.belritor.lyt.chat.bean.msg.LYTZMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZNormalFileMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZNotificationBody;
import com.belritor.lyt.chat.bean.msg.LYTZTextMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZVideoMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZVoiceMessageBody;
import com.belritor.lyt.chat.bean.session.LYTConversationInfo;
import com.belritor.lyt.chat.bean.user.LYTUserInfo;
import com.belritor.lyt.chat.manager.util.LYTFileUtils;
import org.eclipse.paho.client.mqttv3.internal.SSLNetworkModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton. All reads and writes go through the single dbHelper, so every caller
 * shares one database connection.
 */
public class LYTDBManager implements LYTDBImpl{
	private static final String CLASS_NAME = SSLNetworkModule.class.getName();
	/**
	 * Created eagerly when the class loads, so LYTClient.get().getContext() must already return a
	 * usable context by the time this class is first touched.
	 */
	private static LYTDBManager dbMgr = new LYTDBManager();
	private LYTDbOpenHelper dbHelper;

	private LYTDBManager() {
		// The helper comes from the application context held by LYTClient, so the database opened
		// here is the same one for every caller.
		dbHelper = LYTDbOpenHelper.getInstance(LYTClient.get().getContext());
	}

	/**
	 * Synchronized so that at most one instance is built. Since dbMgr is assigned at class load,
	 * the null branch only runs if that field has been cleared.
	 */
	public static synchronized LYTDBManager getInstance() {
		if (dbMgr == null) {
			dbMgr = new LYTDBManager();
		}
		return dbMgr;
	}

	/**
	 * Maps true to 0 and false to 1. This is the inverse of getBoolean, which maps 1 to false and
	 * any other value to true, so getBoolean(getValues(b)) == b for either boolean.
	 */
	public int getValues(boolean falg) {
		if (falg) {
			return 0;
		} else {
			return 1;
		}
	}

	private boolean getBoolean(int i) {
		if (i == 1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Copies a message into column values for a message table. The common columns are written
	 * first. Then the body's type picks the extra search and filter columns: chatRetrieval,
	 * file_type, video_id/video_state or at_state. The body itself is always serialized last into
	 * messageBody. The message must have a body whose getMessageType() is not null, because the
	 * type is dereferenced before any check.
	 */
	private void getContentValues(ContentValues values, LYTZMessage msg) {
		String type = msg.getLytzMessageBody().getMessageType();
		values.put("messageType", type);
		values.put("chatType", msg.getChatType());

		values.put("name", msg.getName());
		values.put("icon", msg.getIocn());
		values.put("os", msg.getOs());
		values.put("isDestroy", msg.getIsDestroy());
		values.put("isRead", msg.getIsRead());
		values.put("msgId", msg.getMsgId());
		values.put("targetId", msg.getTo());
		values.put("conversationId", msg.getConversationId());
		values.put("msgTime", msg.getMsgTime());
		values.put("from_id", msg.getFromId());
		values.put("attr", msg.getAttr());
		values.put("chatIndex", msg.getChatIndex());
		values.put("state", msg.getSendState());
		values.put("voice_state", msg.getVoiceState());

		LYTZMessageBody LYTZMessageBody = msg.getLytzMessageBody();
		// Text messages store their text in chatRetrieval, which is the column that
		// retrievalMessage matches with LIKE.
		if (type.equals(LYTMessage.Type.TXT.getName())) {
			LYTZTextMessageBody body = (LYTZTextMessageBody) LYTZMessageBody;
			values.put("chatRetrieval", body.getText());
		} else if (type.equals(LYTMessage.Type.IMAGE.getName())) {
			// Image rows get the IMGE ordinal as file_type. Because this is an enum ordinal,
			// reordering LYTMessage.FileType would change how rows written earlier are read.
			values.put("file_type", LYTMessage.FileType.IMGE.ordinal());
		} else if (type.equals(LYTMessage.Type.FILE.getName())) {

			// For files, chatRetrieval holds the file name so that retrievalFile can search it,
			// and file_type is derived from the name's extension.
			LYTZNormalFileMessageBody body = (LYTZNormalFileMessageBody) LYTZMessageBody;
			String chatRetrieval = body.getFileName();
			values.put("chatRetrieval", chatRetrieval);
			// The extension is everything after the last dot, lowercased: "Report.PDF" gives
			// "pdf". A name with no dot gives lastIndexOf -1, so the substring starts at 0 and the
			// whole lowercased name is passed to LYTFileUtils.getType.
			String chatFileSuffix = chatRetrieval.substring(chatRetrieval.lastIndexOf(".") + 1,
					chatRetrieval.length()).toLowerCase();

			values.put("file_type", LYTFileUtils.getType(chatFileSuffix));
		}else if (type.equals(LYTMessage.Type.MULTI_VIDEO.getName())){
			LYTZVideoMessageBody body = (LYTZVideoMessageBody) LYTZMessageBody;
			// video_id and video_state are written only for bodies with call type 2. Those rows
			// are the only ones that updateVideoStateByVideoId can match by video_id.
			if(body.getCallType() == 2 ){
				values.put("video_id",body.getRoomId());
				values.put("video_state",body.getRoomStatus());
			}
		}else if (type.equals(LYTMessage.Type.AT.getName())){
			// at_state is written only for AT messages. getIsAt and getATMessageByATState filter
			// on this column.
			values.put("at_state",msg.getAtState());
		}
		// Written last so that every branch above shares one serialization path. ObjectToByte
		// returns null if serialization fails, and the column then gets a null blob.
		values.put("messageBody", ObjectToByte(LYTZMessageBody));
	}

	/**
	 * Rebuilds one message from the current cursor row. Every column is looked up by name with
	 * getColumnIndexOrThrow, so the cursor must include all of them, including localIndx,
	 * read_duration, isSuccess and read_time, or an IllegalArgumentException is thrown. The body
	 * is decoded from the messageBody blob by LYTMessage.getMessage using the stored messageType.
	 */
	private LYTMessage getCursor(Cursor cursor) {
		String type = cursor.getString(cursor.getColumnIndexOrThrow("messageType"));
		int chatType = cursor.getInt(cursor.getColumnIndexOrThrow("chatType"));
		int os = cursor.getInt(cursor.getColumnIndexOrThrow("os"));
		int isDestroy = cursor.getInt(cursor.getColumnIndexOrThrow("isDestroy"));
		int isRead = cursor.getInt(cursor.getColumnIndexOrThrow("isRead"));
		String msgId = cursor.getString(cursor.getColumnIndexOrThrow("msgId"));
		String conversationId = cursor.getString(cursor
				.getColumnIndexOrThrow("conversationId"));
		long msgTime = cursor.getLong(cursor.getColumnIndexOrThrow("msgTime"));
		int sendeState = cursor.getInt(cursor.getColumnIndexOrThrow("state"));

		String fromId = cursor.getString(cursor.getColumnIndexOrThrow("from_id"));
		String attr = cursor.getString(cursor.getColumnIndexOrThrow("attr"));
		String targetId = cursor.getString(cursor.getColumnIndexOrThrow("targetId"));
		String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		String icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
		byte[] bodyBlob = cursor.getBlob(cursor.getColumnIndexOrThrow("messageBody"));
		long chatIndex = cursor.getLong(cursor.getColumnIndexOrThrow("chatIndex"));
		int voiceState = cursor.getInt(cursor.getColumnIndexOrThrow("voice_state"));
		int atState = cursor.getInt(cursor.getColumnIndexOrThrow("at_state"));
		int videoState = cursor.getInt(cursor.getColumnIndexOrThrow("video_state"));
		int localIndex0 = cursor.getInt(cursor.getColumnIndexOrThrow("localIndx"));
		int durationTime = cursor.getInt(cursor.getColumnIndexOrThrow("read_duration"));
		int isSuccess = cursor.getInt(cursor.getColumnIndexOrThrow("isSuccess"));
		long readTime = cursor.getLong(cursor.getColumnIndexOrThrow("read_time"));
		LYTZMessage mLytzMessage = new LYTZMessage();

		mLytzMessage.setChatType(chatType);
		mLytzMessage.setOs(os);
		mLytzMessage.setIsRead(isRead);
		mLytzMessage.setIsDestroy(isDestroy);
		mLytzMessage.setIsSuccess(isSuccess);
		mLytzMessage.setMsgId(msgId);

		mLytzMessage.setName(name);
		mLytzMessage.setLocalIndx(localIndex0);
		mLytzMessage.setIocn(icon);
		mLytzMessage.setChatIndex(chatIndex);
		mLytzMessage.setVoiceState(voiceState);
		mLytzMessage.setAtState(atState);
		// video_state is stored as an int, and only the value 1 counts as true.
		mLytzMessage.setVideoState(videoState == 1);
		mLytzMessage.setConversationId(conversationId);
		mLytzMessage.setMsgTime(msgTime);
		mLytzMessage.setFromId(fromId);
		mLytzMessage.setAttr(attr);
		mLytzMessage.setTo(targetId);
		mLytzMessage.setSendState(sendeState);
		// read_duration and read_time are the secret-message timer written by
		// updateReadMessageSecretTimer. clearDeletableSecret compares the same two columns against
		// the current time.
		mLytzMessage.setDuration(durationTime);
		mLytzMessage.setSecretTime(readTime);
		LYTMessage message = new LYTMessage(mLytzMessage);

		// The body is added after the LYTMessage wraps the fields, so the message type stored in
		// the row decides which body class the blob is read back as.
		LYTZMessageBody body = LYTMessage.getMessage(bodyBlob, type);
		message.addBody(body);

		return message;
	}

	/**
	 * The inner select orders the message table by chatIndex descending. The outer select re-sorts
	 * by localIndx descending and keeps one row. That single row is LEFT JOINed with no ON clause,
	 * so every row of repleTable is paired with it, or with NULL message columns when the message
	 * table is empty. Callers loop over the result and keep the last row's message.
	 */
	public static final String makeLocalMessageSql(String repleTable, String messageTable) {
		return String.format(" SELECT *  FROM  %s  left JOIN ( select * from ( select * from  %s  order by chatIndex desc )  order by localIndx desc limit 0,1)",
				repleTable, messageTable);
	}

	// Without a session id the two tables are joined on the key column, otherwise only the matching row is selected
	public static final String makeLocalSession(String repleTable, String sessionTable, String key, String sessionId) {
		if (sessionId == null) {
			// Example: ("rel", "conversation_info_u1", "session_id", null) yields " rel left join
			// conversation_info_u1  WHERE  rel.session_id=conversation_info_u1.session_id". The
			// WHERE keeps only the sessions present in both tables.
			return String.format(" %s left join  %s  WHERE  %s.%s=%s.%s", repleTable, sessionTable, repleTable, key,
					sessionTable, key);
		}
		// The session id is quoted by sqlEscapeString, so "abc" becomes 'abc' and any embedded
		// quote is doubled. Only the session table is queried in this case.
		return String.format(" %s  WHERE %s = %s ", sessionTable, key, DatabaseUtils.sqlEscapeString(sessionId));
	}

	/**
	 * The group variant also filters on isDestroy. Example: (true, 1, 0) gives " WHERE isDestroy =
	 * 1 and  isRead=  0 ", and (false, 0, 0) gives " WHERE isRead=  0 ". The result is appended
	 * directly after a table name.
	 */
	public static final String makeMessageCountWhereSql(boolean isGroup, int isDestroy, int isRead) {
		if (isGroup) {
			return String.format(" WHERE isDestroy = %d and  isRead=  %d ", isDestroy, isRead);
		}
		return String.format(" WHERE isRead=  %d ", isRead);
	}

	/**
	 * A fragment meant to follow "select * from ( select * from T where ...". It therefore begins
	 * with "and" and closes the open parenthesis. When number is true it pages forward over rows
	 * newer than chatIndex; when false it pages backward. Example: (100, 20, false) gives " and
	 * chatIndex <100  order by chatIndex desc )  order by localIndx desc limit 0,20". The limit
	 * applies after the outer sort by localIndx.
	 */
	public static final String makePageWhereSql(long chatIndex, long count, boolean number) {
		if (number) {
			return String.format(" and chatIndex >%d   order by chatIndex asc )  order by localIndx asc limit 0,%d",
					chatIndex, count);
		}
		return String.format(" and chatIndex <%d  order by chatIndex desc )  order by localIndx desc limit 0,%d",
				chatIndex, count);
	}

	/**
	 * Same paging as makePageWhereSql, but it begins with WHERE for a subquery that has no prior
	 * condition.
	 */
	public static final String makePageWhereSql2(long chatIndex, long count, boolean number) {
		if (number) {
			return String.format("  WHERE  chatIndex >%d   order by chatIndex asc ) order by localIndx asc limit 0,%d",
					chatIndex, count);
		}
		return String.format("  WHERE  chatIndex <%d   order by chatIndex desc ) order by localIndx desc limit 0,%d",
				chatIndex, count);
	}

	/**
	 * Builds an INSERT ... SELECT * that copies every matching row of the shareId table into the
	 * conversationId table. It relies on both tables having the same columns in the same order.
	 * The value is passed through String.valueOf, so a null value becomes the string "null" before
	 * it is quoted.
	 */
	public static final String maketransferMessageSql(String shareId, String conversationId, String key, String value) {
		return String.format("Insert into %s select * from  %s  WHERE  %s=%s", conversationId, shareId, key,
				DatabaseUtils.sqlEscapeString(String.valueOf(value)));
	}

	@Override
	public boolean createTable(String sql) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL(sql);
		}
		return true;
	}

	public void savaChatRoom(String tableName, LYTCChatRoom roomInfo) {
		dbHelper.getWritableDatabase().isOpen();
	}

	/**
	 * db.replace inserts the row or, on a unique-key conflict, replaces the existing one. Only
	 * roomId and chat_type are written here; savaChatRoomInfo writes the name and receive type.
	 */
	public synchronized void savaChatRoom(String tableName, LYTChatRoom roomInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("roomId", roomInfo.getRoomId());
			// The chat type is stored as the ChatRoom enum ordinal, and the conversation queries
			// compare it against ChatType ordinals.
			values.put("chat_type", LYTMessage.ChatType.ChatRoom.ordinal());
			db.replace(tableName, "roomId", values);
		}
	}

	/**
	 * Replaces the room's info row with roomId, roomName and receive_type. Any other column of an
	 * existing row falls back to its default on replace.
	 */
	public void savaChatRoomInfo(String tableName, LYTChatRoom roomInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("roomId", roomInfo.getRoomId());
			values.put("roomName", roomInfo.getRoomName());
			values.put("receive_type", roomInfo.getReceiveType());
			db.replace(tableName, "roomId", values);
		}

	}

	public synchronized void deleteChatRoomByRoomId(String tableName, String roomId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes every row for the room. If roomId is null, the selection binds a null
			// argument.
			db.delete(tableName, "roomId= ?", new String[] { roomId });
		}

	}

	/**
	 * Returns true only when at least one row with this session_id was deleted. It also returns
	 * false when the database is closed.
	 */
	public synchronized boolean deleteConversation(String tableName, String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			int i = db.delete(tableName, "session_id= ?", new String[] { id });
			if (i > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Deletes the group's row from the given table. Nothing is returned, so a missing group is not
	 * reported.
	 */
	public void deleteGroup(String tableName, String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(tableName, "groupId= ?", new String[] { id });
		}
	}

	/**
	 * Returns true only when the database is open and at least one row with this msgId was
	 * removed. The conversationId is used directly as the message table name.
	 */
	public boolean deleteMesaageByLYTMessage(String conversationId, String msgId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.isOpen() && db.delete(conversationId, "msgId =  ? ", new String[] { msgId }) > 0;
	}

	/**
	 * Unlike deleteMesaageByLYTMessage, it first checks that the table exists and returns true
	 * when it does not, treating "nothing to delete" as success.
	 */
	public boolean deleteMesaageByMessgeId(String conversationId, String msgId) {
		if (!isTableExist(conversationId)) {
			return true;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.isOpen() && db.delete(conversationId, "msgId =  ? ", new String[] { msgId }) > 0;
	}

	public boolean saveGroupConversation(String tableName, String groupId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("groupId", groupId);
			// insert returns the new row id, or -1 when the insert fails, so only a positive id
			// counts as saved.
			long i = db.insert(tableName, null, values);
			if (i > 0) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Inner join on groupId, so only groups that appear in both tables are listed. Each group
	 * becomes a conversation of type GroupChat with its member count.
	 */
	public List<LYTConversation> laocalGroupList(String relTable, String gorupTable) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<LYTConversation> list = new ArrayList<LYTConversation>();
		Cursor cursor = db.rawQuery("select * from " + gorupTable + " inner join " + relTable + " on " + gorupTable
				+ ".groupId=" + relTable + ".groupId", null);
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndexOrThrow("groupId"));
			String name = cursor.getString(cursor.getColumnIndexOrThrow("groupName"));
			int count = cursor.getInt(cursor.getColumnIndexOrThrow("memberCount"));
			String netIcon = cursor.getString(cursor.getColumnIndexOrThrow("remote_pic"));
			String icon = cursor.getString(cursor.getColumnIndexOrThrow("local_pic"));

			LYTConversation conversation = new LYTConversation(id, name, netIcon, icon,
					LYTMessage.ChatType.GroupChat.ordinal());
			conversation.setMemberCount(count);
			list.add(conversation);
		}
		return list;
	}

	/**
	 * Inner join on roomId, so only rooms present in the member table are returned. Each room is
	 * marked with the ChatRoom ordinal.
	 */
	public List<LYTChatRoom> localChatRoomList(String roomMember, String groupTable) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<LYTChatRoom> list = new ArrayList<LYTChatRoom>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + groupTable + " inner join " + roomMember + " on "
					+ groupTable + ".roomId=" + roomMember + ".roomId", null);
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndexOrThrow("roomId"));
				String name = cursor.getString(cursor.getColumnIndexOrThrow("roomName"));
				LYTChatRoom room = new LYTChatRoom();
				room.setRoomId(id);
				room.setRoomName(name);
				room.setChatType(LYTMessage.ChatType.ChatRoom.ordinal());
				list.add(room);
			}
		}
		return list;
	}

	/**
	 * Lists full group info for the groups joined with relTable. The whole read runs while holding
	 * this manager's monitor, like saveGroupInfo.
	 */
	public List<LYTGroupInfo> localAllGroupList(String relTable, String gorupTable) {
		synchronized (this) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			List<LYTGroupInfo> list = new ArrayList<LYTGroupInfo>();
			Cursor cursor = db.rawQuery("select * from " + gorupTable + " inner join " + relTable + " on " + gorupTable
					+ ".groupId=" + relTable + ".groupId", null);
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndexOrThrow("groupId"));
				String name = cursor.getString(cursor.getColumnIndexOrThrow("groupName"));
				int count = cursor.getInt(cursor.getColumnIndexOrThrow("memberCount"));
				String netIcon = cursor.getString(cursor.getColumnIndexOrThrow("remote_pic"));
				String icon = cursor.getString(cursor.getColumnIndexOrThrow("local_pic"));
				cursor.getInt(cursor.getColumnIndexOrThrow("receive_type"));

				String groupOwer =  cursor.getString(cursor.getColumnIndexOrThrow("groupOwnerId"));
				byte[] managerBody = cursor.getBlob(cursor.getColumnIndexOrThrow("manager_ids"));
				// manager_ids holds a Java-serialized List<String> written by saveGroupInfo or
				// updateGroupOwner. A null or unreadable blob makes byteToObject return null, so
				// managerIds can be null.
				List<String> managerIds = (List<String>)byteToObject(managerBody);
				LYTGroupInfo groupInfo =  new LYTGroupInfo(id, name, netIcon, icon, count,groupOwer);
				groupInfo.setManagerIds(managerIds);
				groupInfo.setGroupOwnerId(groupOwer);
				list.add(groupInfo);
			}
			return list;
		}
	}

	/**
	 * Inserts a new group row; it is not a replace. The result is true only when the insert
	 * returned a positive row id. The write is synchronized on this manager.
	 */
	public boolean saveGroupInfo(String tableName, LYTGroupInfo groupInfo) {
		boolean result = false;
		synchronized (this) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				ContentValues values = new ContentValues();
				values.put("groupId", groupInfo.getGroupId());
				values.put("groupName", groupInfo.getGroupName());
				values.put("groupOwnerId", groupInfo.getGroupOwnerId());

				values.put("remote_pic", groupInfo.getGroupPicture());
				// local_pic is written only when it is non-empty, so a group saved without a local
				// picture keeps that column's default.
				if (!TextUtils.isEmpty(groupInfo.getGroupLocalPicture())) {
					values.put("local_pic", groupInfo.getGroupLocalPicture());
				}
				values.put("memberCount", groupInfo.getMemberCount());

				values.put("create_time",groupInfo.getCreateTime());
				values.put("update_time",groupInfo.getUpdateTime());
				values.put("create_user_id",groupInfo.getCreateUserId());
				List<String> managerIds = groupInfo.getManagerIds();
				// The manager list is serialized as a whole object. A null list is serialized as a
				// null object rather than skipped.
				values.put("manager_ids",ObjectToByte(managerIds));
				long nId = db.insert(tableName, null, values);
				if (nId > 0) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Sets receive_type for the group from the LYTSGroup state. No other column changes.
	 */
	public void modifyGroupSet(String tableName, LYTSGroup group) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("receive_type", group.getState());
			db.update(tableName, values, "groupId= ?", new String[] { group.getGroupId() });
		}
	}

	/**
	 * Inserts a new row holding the group id, name and remote picture; it does not update an
	 * existing row.
	 */
	public synchronized void updateInfoToGroup(String tableName, LYTUGropInfo userInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("groupId", userInfo.getGroupId());
			values.put("groupName", userInfo.getGroupName());
			values.put("remote_pic", userInfo.getGroupPicture());
			db.insert(tableName, null, values);
		}
	}

	/**
	 * Updates only the name and picture fields that are non-empty, so empty values never overwrite
	 * stored ones.
	 */
	public synchronized void updateGroupInfo(String tableName, LYTUGroup userInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			if (!TextUtils.isEmpty(userInfo.getGroupName())) {
				values.put("groupName", userInfo.getGroupName());
			}
			if(!TextUtils.isEmpty(userInfo.getGroupPicture())){
				values.put("remote_pic", userInfo.getGroupPicture());
			}
			db.update(tableName, values, "groupId= ?", new String[] { userInfo.getGroupId() });
		}

	}

	/**
	 * Sets groupOwnerId on every row whose groupId matches.
	 */
	public synchronized void updateGroupOwnerId(String tableName, String groupId, String userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("groupOwnerId", userId);
			db.update(tableName, values, "groupId= ?", new String[] { groupId });
		}

	}

	/**
	 * Returns the owner of the last matching row. The result is null when there is no match or the
	 * database is closed.
	 */
	public String getGroupOwnerByGroupId(String tableName, String groupId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String groupOwner = null;
		if (db.isOpen()) {
			Cursor cursor = db.query(tableName, null, "groupId= ?", new String[] { groupId }, null, null, null);
			while (cursor.moveToNext()) {
				groupOwner = cursor.getString(cursor.getColumnIndexOrThrow("groupOwnerId"));
			}
		}
		return groupOwner;
	}

	/**
	 * Deletes every member row with this userId from the given table.
	 */
	public synchronized void deleteMemberToGroup(String tableName, String id) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(tableName, "userId= ?", new String[] { id });
		}

	}

	/**
	 * Updates only when a userId is present, because the userId is the row key. The userName is
	 * changed only when it is non-empty.
	 */
	public void updateMemberToGroup(String tableName, LYTUMember memberInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			if (!TextUtils.isEmpty(memberInfo.getUserName())) {
				values.put("userName", memberInfo.getUserName());
			}
			if (!TextUtils.isEmpty(memberInfo.getUserId())) {
				db.update(tableName, values, "userId= ?",
						new String[] { memberInfo.getUserId() });
			}
		}
	}

	/**
	 * Inserts a member row with userId and userName.
	 */
	public void updateMemberFromGroup(String tableName, LYTUMember memberInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("userId", memberInfo.getUserId());
			values.put("userName", memberInfo.getUserName());
			db.insert(tableName, null, values);
		}
	}

	/**
	 * Writes userId into groupOwnerId for the rows whose userId equals id. No row is deleted.
	 */
	public synchronized void deleteMemberFromGroup(String tableName, String id,String userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("groupOwnerId", userId);
			db.update(tableName, values, "userId= ?", new String[] { id });
		}

	}

	/**
	 * Deletes each listed member by userId, one statement per member, all while holding this
	 * manager's monitor.
	 */
	public void deleteMemberFromGroup(String tablename, List<LYTGroupMemberInfo> list) {
		synchronized (this) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				for (LYTGroupMemberInfo i : list) {
					db.delete(tablename, "userId= ?",
							new String[] { i.getUserId() });
				}
			}
		}
	}

	/**
	 * Reads every row of a per-group member table. A missing table yields an empty list instead of
	 * a query error.
	 */
	public List<LYTGroupMemberInfo> localGroupMembersByGroupId(String tableName) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<LYTGroupMemberInfo> list = new ArrayList<LYTGroupMemberInfo>();
		list.clear();
		if (db.isOpen()) {
			if (!isTableExist(tableName)){
				return list;
			}

			Cursor cursor = db.query(tableName, null, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				String userName = cursor.getString(cursor.getColumnIndexOrThrow("userName"));
				String userNetPhoto = cursor.getString(cursor
						.getColumnIndexOrThrow("picture"));
				String groupRole = cursor.getString(cursor.getColumnIndexOrThrow("position"));
				int auth = cursor.getInt(cursor.getColumnIndexOrThrow("roleLevel"));
				String userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"));
				String userNO = cursor.getString(cursor.getColumnIndexOrThrow("userNum"));

				LYTGroupMemberInfo userInfo = new LYTGroupMemberInfo(userId, userName, userNO, userNetPhoto, groupRole,
						auth);
				list.add(userInfo);
			}
		}
		return list;
	}

	public void saveSystemMessgae(String tableName, LYTMessage message) {
		dbHelper.getWritableDatabase().isOpen();
	}

	/**
	 * Pushes a user's new name and icon into a message table, onto every row the user sent or
	 * received. Null fields are left out so they keep their stored values. A missing table makes
	 * the method return without writing.
	 */
	public void updateUserInfo(String tableName, LYTUserInfo user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			if (!isTableExist(tableName)){
				return;
			}
			ContentValues values = new ContentValues();
			if (user.iocn != null) {
				values.put("icon", user.iocn);
			}
			if (user.name != null) {
				values.put("name", user.name);
			}
				db.update(tableName, values, "from_id =  ?  or targetId= ? ", new String[] { user.id, user.id });

		}
	}

	/**
	 * Inserts the user's name, id and icon under a session id. For Chat conversations,
	 * queryLocalsession and querySimpleLocalsession read name, icon and local_icon back by that
	 * session_id.
	 */
	public void saveSimpleUserInfo(String tableName, LYTUserInfo user, String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("session_id", id);
			values.put("name", user.name);
			values.put("user_id", user.id);
			values.put("icon", user.iocn);
			db.insert(tableName, null, values);
		}
	}

	/**
	 * True when the table holds at least one row with the room's id.
	 */
	public boolean isChatRoom(String tableName, LYTChatRoom room) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean flag = false;
		if (db.isOpen()) {
			Cursor cursor = db.query(tableName, null, "roomId=?",
					new String[] { room.getRoomId() }, null, null, null);
			if (cursor.getCount() > 0) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * When no row exists for the conversation, replace inserts one. Otherwise an update rewrites
	 * only session_id, chat_type and to_id, which keeps istop, read_model and disturb as they
	 * were.
	 */
	public void saveInfo(String tableName, String conversationId, String targetid, int chatType) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("session_id", conversationId);
			values.put("chat_type", chatType);
			values.put("to_id", targetid);
			if (!isConversation(tableName, conversationId)) {
				db.replace(tableName, null, values);
			} else {
				db.update(tableName, values, "session_id= ?",
						new String[] { conversationId });
			}
		}
	}

	/**
	 * Ensures a row exists for the conversation id. It always returns true, including when the
	 * database is closed.
	 */
	public boolean saveConversation(String tablename, String conversationid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("session_id", conversationid);
			if (isConversation(tablename, conversationid)) {
				db.update(tablename, values, "session_id= ?",
						new String[] { conversationid });
			} else {
				db.replace(tablename, null, values);
			}
		}
		return true;
	}

	public boolean isConversation(String tableName, String conversationid) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean flag = false;
		if (db.isOpen()) {
			Cursor cursor = db.query(tableName, null, "session_id=?",
					new String[] { conversationid }, null, null, null);
			if (cursor.getCount() > 0) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * The column name is concatenated into the selection, so name must be a plain column
	 * identifier; only returnName is bound as an argument.
	 */
	public boolean isConversation(String repleTable, String name, String returnName) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean flag = false;
		if (db.isOpen()) {
			Cursor cursor = db.query(repleTable, null, name + "=?", new String[] { returnName }, null, null, null);
			if (cursor.getCount() > 0) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Builds the full conversation list. It joins the conversation table with repleTable, then
	 * fills in the name and icons from the group, chat-room or user table that matches each chat
	 * type. Next it drops the conversations whose message table (mongTableName + id) is missing.
	 * For the rest it sets the notice, @ and video flags, the last message and the unread count.
	 * The string suffix picks the per-account tables, and the whole method holds this manager's
	 * monitor.
	 */
	public List<LYTConversationInfo> queryLocalsession(String repleTable, String mongTableName, String string) {
		synchronized (this) {
			List<LYTConversationInfo> list = new ArrayList<LYTConversationInfo>();
			list.clear();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				Cursor cursor = db.rawQuery("SELECT * FROM "
						+ makeLocalSession(repleTable, "conversation_info" + string, "session_id", null), null);
				while (cursor.moveToNext()) {
					list.add(getLocalSessionInfo(cursor));
				}
				cursor.close();
				for (LYTConversationInfo lytConversationInfo : list) {
					Cursor cursors = null;
					// Chat types other than group, chat room and single chat skip this enrichment,
					// and their name and icon stay unset.
					if (lytConversationInfo.getChatType() == LYTMessage.ChatType.GroupChat.ordinal()) {
						cursors = db.query("group_info" + string, null, "groupId= ?",
								new String[] { lytConversationInfo.getId() }, null, null, null, null);
						while (cursors.moveToNext()) {
							String name = cursors.getString(cursors.getColumnIndexOrThrow("groupName"));
							String photo = cursors.getString(cursors
									.getColumnIndexOrThrow("remote_pic"));
							String localPhoto = cursors.getString(cursors
									.getColumnIndexOrThrow("local_pic"));
							lytConversationInfo.setIcon(photo);
							lytConversationInfo.setLocalIcon(localPhoto);
							lytConversationInfo.setName(name);
						}

					} else if (lytConversationInfo.getChatType() == LYTMessage.ChatType.ChatRoom.ordinal()) {
						cursors = db.query("chat_room_info" + string, null, "roomId= ?", new String[] { lytConversationInfo.getId() }, null, null, null, null);
						while (cursors.moveToNext()) {
							String name = cursors.getString(cursors.getColumnIndexOrThrow("roomName"));
							lytConversationInfo.setName(name);
						}
					}else if (lytConversationInfo.getChatType() == LYTMessage.ChatType.Chat.ordinal()) {
						cursors = db.query("user_info" + string, null, "session_id= ?", new String[] { lytConversationInfo.getId() }, null, null, null, null);
						while (cursors.moveToNext()) {
							String name = cursors.getString(cursors.getColumnIndexOrThrow("name"));
							String photo = cursors.getString(cursors
									.getColumnIndexOrThrow("icon"));
							String localPhoto = cursors.getString(cursors
									.getColumnIndexOrThrow("local_icon"));
							lytConversationInfo.setIcon(photo);
							lytConversationInfo.setLocalIcon(localPhoto);
							lytConversationInfo.setName(name);
						}
					} else {
						// cursors is still null on this path, so the continue also skips the close
						// below.
						continue;
					}
					cursors.close();
				}
				for (int i = 0; i < list.size(); i++) {
					String id = list.get(i).getId();
					String table = mongTableName + id;
					if (!isTableExist(table)) {
						if (list.size() > 0) {
							// Removing at i shifts the next element down, so i is decremented to
							// revisit the same index. Example: with [A, B, C] and no table for B,
							// B is removed at i = 1, i becomes 0, and the loop's increment moves
							// to 1, which is now C.
							list.remove(i);
							i = i - 1;
						}
						continue;
					}

					// The notice flag is set for every chat type here, whereas
					// querySimpleLocalsession sets it only for groups.
					boolean notice = getIsNotice("GROUP_NOTICE" + string, id);
					list.get(i).setNotice(notice);
					boolean isAt = getIsAt(table);
					list.get(i).setAt(isAt);
					boolean video = getVideo(table);
					list.get(i).setVideo(video);
					// clearDeletableSecret returns the number of rows it deleted, which is zero or
					// more. Expired secret messages are therefore purged before the last message
					// is read, so they never appear as a preview.
					int count = clearDeletableSecret(table);
					if (count >= 0) {
						Cursor sessionCursor = db.rawQuery(makeLocalMessageSql(repleTable, table), null);
						while (sessionCursor.moveToNext()) {
							LYTMessage message = getCursor(sessionCursor);
							list.get(i).setLytMessage(message);
						}
						sessionCursor.close();
					}
					Cursor messageCursor;
					if (list.get(i).getChatType() == LYTMessage.ChatType.GroupChat.ordinal()) {
						// For groups, the conversation's read_model is passed as the isDestroy
						// filter, so only unread messages of the matching destroy mode are
						// counted.
						messageCursor = db.rawQuery(
								"select count(*) as count from  " + table
										+ makeMessageCountWhereSql(true, list.get(i).getReadModel(), 0), null);
					} else {
						messageCursor = db.rawQuery(
								"select count(*) as count from  " + table + makeMessageCountWhereSql(false, 0, 0),
								null);
					}

					while (messageCursor.moveToNext()) {
						// The count comes back as a single row, and setMsgCount stores it as the
						// conversation's unread total.
						long messageCount = messageCursor.getLong(messageCursor.getColumnIndex("count"));
						list.get(i).setMsgCount(messageCount);
					}
					messageCursor.close();
				}
			}
			return list;
		}
	}
	/**
	 * True when the notice table holds any row for this target whose readState is 0.
	 */
	private boolean getIsNotice(String noticeTable, String groupId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.query(noticeTable, null, "targetId = ? and readState= ?",
					new String[] { groupId, "0" }, null, null, null);
			if (cursor.getCount() > 0) {
				return true;
			}
			cursor.close();
		}
		return false;
	}
	/**
	 * True when the message table holds any AT message whose at_state is still 0. A missing table
	 * gives false.
	 */
	private boolean getIsAt(String messageTable) {
		if (!isTableExist(messageTable)) {
			return false;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			Cursor messageCursor = db.query(messageTable, null,
					"at_state= ? and messageType = ?", new String[] { 0 + "",
							LYTMessage.Type.AT.getName() }, null, null, null);
			if (messageCursor.getCount() > 0) {
				return true;
			}
			messageCursor.close();
		}
		return false;
	}
	/**
	 * Reports the video state of the newest MULTI_VIDEO message. It gives false when the table or
	 * any such message is missing.
	 */
	private boolean getVideo(String table) {
		if (isTableExist(table)) {
			LYTMessage videoMessage = getVideoMessage(table);
			if(videoMessage != null) {
				return videoMessage.getLytObject().isVideoState();
			}
		}
		return false;
	}
	/**
	 * Maps one conversation row to a LYTConversationInfo. The cursor must include session_id,
	 * chat_type, to_id, istop, read_model and disturb.
	 */
	private LYTConversationInfo getLocalSessionInfo(Cursor cursor) {
		String sessionId = cursor.getString(cursor.getColumnIndexOrThrow("session_id"));
		int chatType = cursor.getInt(cursor.getColumnIndexOrThrow("chat_type"));
		String toId = cursor.getString(cursor.getColumnIndexOrThrow("to_id"));
		int isTop = cursor.getInt(cursor.getColumnIndexOrThrow("istop"));
		int readModel = cursor.getInt(cursor.getColumnIndexOrThrow("read_model"));
		int disturb = cursor.getInt(cursor.getColumnIndexOrThrow("disturb"));

		LYTConversationInfo conversationInfo = new LYTConversationInfo(sessionId);
		conversationInfo.setChatType(chatType);
		conversationInfo.setTo(toId);
		conversationInfo.setIsTop(isTop);
		conversationInfo.setReadModel(readModel);
		conversationInfo.setDisturb(disturb);

		return conversationInfo;
	}
	/**
	 * Same mapping as getLocalSessionInfo but without chat_type, so the result keeps its default
	 * chat type.
	 */
	private LYTConversationInfo getSimpleSessionInfo(Cursor cursor) {
		String sessionId = cursor.getString(cursor.getColumnIndexOrThrow("session_id"));
		String toId = cursor.getString(cursor.getColumnIndexOrThrow("to_id"));
		int isTop = cursor.getInt(cursor.getColumnIndexOrThrow("istop"));
		int readModel = cursor.getInt(cursor.getColumnIndexOrThrow("read_model"));
		int disturb = cursor.getInt(cursor.getColumnIndexOrThrow("disturb"));

		LYTConversationInfo conversationInfo = new LYTConversationInfo(sessionId);
		conversationInfo.setTo(toId);
		conversationInfo.setIsTop(isTop);
		conversationInfo.setReadModel(readModel);
		conversationInfo.setDisturb(disturb);

		return conversationInfo;
	}

	/**
	 * Returns one enriched conversation. With a null id it runs the same join as queryLocalsession
	 * and keeps the last row; otherwise it looks the id up directly in the conversation table. It
	 * returns null when nothing matches. When the message table is missing, it returns the
	 * conversation with names and icons only, without flags or a last message.
	 */
	public LYTConversationInfo querySimpleLocalsession(String repleTable, String tableName, String string,
			String lytreClinetID) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor;
		if (lytreClinetID == null) {
			cursor = db.rawQuery("SELECT * FROM "
					+ makeLocalSession(repleTable, "conversation_info" + string, "session_id", null),
					null);
		} else {
			cursor = db.query("conversation_info" + string, null, "session_id = ?",
					new String[] { lytreClinetID }, null, null, null);
		}
		LYTConversationInfo lytConversationInfo = null;
		while (cursor.moveToNext()) {
			lytConversationInfo = getLocalSessionInfo(cursor);
		}
		if (lytConversationInfo == null) {
			return lytConversationInfo;
		}
		Cursor cursors = null;
		if (lytConversationInfo.getChatType() == LYTMessage.ChatType.GroupChat.ordinal()) {
			cursors = db.query("group_info" + string, null, "groupId= ?",
					new String[] { lytConversationInfo.getId() }, null, null, null, null);
			while (cursors.moveToNext()) {
				String name = cursors.getString(cursors.getColumnIndexOrThrow("groupName"));
				String photo = cursors.getString(cursors.getColumnIndexOrThrow("remote_pic"));
				String localPhoto = cursors.getString(cursors
						.getColumnIndexOrThrow("local_pic"));
				lytConversationInfo.setIcon(photo);
				lytConversationInfo.setLocalIcon(localPhoto);
				lytConversationInfo.setName(name);
			}
			cursors.close();
		}else if (lytConversationInfo.getChatType() == LYTMessage.ChatType.ChatRoom.ordinal()) {
			cursors = db.query("chat_room_info" + string, null, "roomId= ?", new String[] { lytConversationInfo.getId() }, null, null, null, null);
			while (cursors.moveToNext()) {
				String name = cursors.getString(cursors.getColumnIndexOrThrow("roomName"));
				lytConversationInfo.setName(name);
			}
			cursors.close();
		}
		else if (lytConversationInfo.getChatType() == LYTMessage.ChatType.Chat.ordinal()) {
			cursors = db.query("user_info" + string, null, "session_id= ?", new String[] { lytConversationInfo.getId() }, null, null, null, null);
			while (cursors.moveToNext()) {
				String name = cursors.getString(cursors.getColumnIndexOrThrow("name"));
				String photo = cursors.getString(cursors
						.getColumnIndexOrThrow("icon"));
				String localPhoto = cursors.getString(cursors
						.getColumnIndexOrThrow("local_icon"));
				lytConversationInfo.setIcon(photo);
				lytConversationInfo.setLocalIcon(localPhoto);
				lytConversationInfo.setName(name);
			}
			cursors.close();
		}
		String id = lytConversationInfo.getId();
		String table = tableName + id;
		// This early return skips the @, video and last-message work, which all read the message
		// table.
		if (!isTableExist(table)) {
			return lytConversationInfo;
		}

		if (lytConversationInfo.getChatType() == LYTMessage.ChatType.GroupChat.ordinal()) {
			boolean notice = getIsNotice("GROUP_NOTICE" + string, id);
			lytConversationInfo.setNotice(notice);
		}
		boolean isAt = getIsAt(table);
		lytConversationInfo.setAt(isAt);
		LYTMessage videoMessage = getVideoMessage(table);
		boolean video= false;
		if(videoMessage != null){
			video = videoMessage.getLytObject().isVideoState();
		}
		lytConversationInfo.setVideo(video);
		Cursor sessionCursor ;
		// The message table's newest row is read the same way as in queryLocalsession. Expired
		// secret messages are not purged here first.
		sessionCursor = db.rawQuery(makeLocalMessageSql(repleTable, table), null);
		while (sessionCursor.moveToNext()) {
			LYTMessage message = getCursor(sessionCursor);
			lytConversationInfo.setLytMessage(message);
		}
		sessionCursor.close();
		return lytConversationInfo;
	}

	/**
	 * Drops the whole message table rather than deleting its rows. It returns false when the table
	 * is already missing or the database is closed. Later reads then see the table as absent.
	 */
	public boolean clearMessage(String conversationId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (!isTableExist(conversationId)) {
			return false;
		}
		if (db.isOpen()) {
			db.execSQL(" DROP TABLE  " + conversationId);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A row is inserted only when userId is non-empty. The optional text fields are written only
	 * when non-empty, while roleLevel is always written.
	 */
	public void addMembersToGroup(String owner, LYTGroupMemberInfo member) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			if (!TextUtils.isEmpty(member.getUserName())) {
				values.put("userName", member.getUserName());
			}
			if (!TextUtils.isEmpty(member.getPicture())) {
				values.put("picture", member.getPicture());
			}
			if (!TextUtils.isEmpty(member.getPosition())) {
				values.put("position", member.getPosition());
			}
			values.put("roleLevel", member.getRoleLevel());
			if (!TextUtils.isEmpty(member.getUserNum())) {
				values.put("userNum", member.getUserNum());
			}
			if (!TextUtils.isEmpty(member.getUserId())) {
				values.put("userId", member.getUserId());
				db.insert(owner, null, values);
			}
		}
	}

	/**
	 * Deduplicates by msgId: a row is written only when no row has this msgId yet. It always
	 * returns true, whether the message was new, a duplicate, or the database was closed.
	 */
	public boolean saveLYTMessage(String conversationId, LYTMessage msg) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.query(conversationId, null, "msgId = ?",
					new String[] { msg.getMsgId() }, null, null, null);
			if (cursor.getCount() == 0) {
				cursor.close();
				ContentValues values = new ContentValues();
				getContentValues(values, msg.getLytObject());
				db.replace(conversationId, null, values);
			}
		}
		return true;
	}

	/**
	 * Pages the message table around chatIndex. localIndex is passed as the row limit. Example:
	 * (T, 50, 20, false) runs "select * from ( select * from T WHERE chatIndex <50 order by
	 * chatIndex desc ) order by localIndx desc limit 0,20". It returns an empty list when the
	 * table is missing.
	 */
	public List<LYTMessage> localMessage(String tableName, int chatIndex, int localIndex, boolean number) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<LYTMessage> list = new ArrayList<LYTMessage>();
		if (db.isOpen()) {
			if (!isTable(tableName, db)) {
				return list;
			}
			String sql = "select * from   (  select * from " + tableName
					+ makePageWhereSql2(chatIndex, localIndex, number);
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				LYTMessage message = getCursor(cursor);

				list.add(message);
			}
		}
		return list;
	}

	/**
	 * Same paging as the overload above, but limited to rows whose isDestroy matches. That is why
	 * it uses makePageWhereSql, whose fragment starts with "and" after the where clause built
	 * here. An empty result returns the empty list early.
	 */
	public List<LYTMessage> localMessage(String tableName,int isDestroy, int chatIndex, int localIndex, boolean number) {
		List<LYTMessage> list = new ArrayList<LYTMessage>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			if (!isTable(tableName, db)) {
				return list;
			}
			String sql = "select * from (  select * from " + tableName + " where isDestroy= " + isDestroy
					+ makePageWhereSql(chatIndex, localIndex, number);
			Log.e("localMessage",":::"+sql);
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.getCount() == 0){
				return list;
			}
			while (cursor.moveToNext()) {
				LYTMessage message = getCursor(cursor);

				list.add(message);
			}
		}
		return list;
	}


	/**
	 * Inserts one membership row per member under the same roomId.
	 */
	public void addMembersToChatRoom(String tableName,String roomId,List<LYTChatMember> lytChatMemberList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			for (LYTChatMember lytChatMember : lytChatMemberList) {
				ContentValues values = new ContentValues();
				values.put("roomId", roomId);
				values.put("user_name", lytChatMember.getUserName());
				values.put("user_id", lytChatMember.getUserId());
				db.insert(tableName,null,values);
			}
		}
	}

	/**
	 * Deletes each member's row for this room, matching both roomId and user_id.
	 */
	public void deleteMemberToChatRoom(String tableName,String roomID,List<LYTChatMember> lytChatMemberList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			for (LYTChatMember lytChatMember : lytChatMemberList) {
				db.delete(tableName, "roomId= ?"+" and "+"user_id= ?",
						new String[] {roomID,String.valueOf(lytChatMember.getUserId()) });
			}
		}
	}

	/**
	 * Searches file-like messages in a conversation, newest chatIndex first. IMGE returns all
	 * image messages and ignores the keyword. FILE and OTHER restrict file_type to the given
	 * number. ALL and any other value return every file message. A non-empty keyword is wrapped as
	 * "%kw%" and matched against chatRetrieval (the file name) or name, so "rep" matches
	 * "Report.pdf". Any % or _ typed by the user also acts as a wildcard.
	 */
	public List<LYTMessage> retrievalFile(String conersationId, String retrieval, int fileType) {
		List<LYTMessage> list = new ArrayList<LYTMessage>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = null;
		String[] sqlArgs = null;
		if (db.isOpen()) {
			if (!isTable(conersationId, db)) {
				return list;
			}
			if (fileType == LYTMessage.FileType.IMGE.ordinal()) {
				sql = "messageType =  ? ";
				sqlArgs = new String[] { LYTMessage.Type.IMAGE.getName() };
			} else if (fileType == LYTMessage.FileType.FILE.ordinal()) {
				if (TextUtils.isEmpty(retrieval)) {
					sql = "messageType =  ?  and file_type =  ? ";
					sqlArgs = new String[] { LYTMessage.Type.FILE.getName(), String.valueOf(fileType) };
				} else {
					sql = "messageType =  ?  and file_type =  ?  and ( chatRetrieval like ? or name like  ?  )";
					sqlArgs = new String[] { LYTMessage.Type.FILE.getName(), String.valueOf(fileType),
							"%" + retrieval + "%", "%" + retrieval + "%" };
				}
			} else if (fileType == LYTMessage.FileType.OTHER.ordinal()) {
				if (TextUtils.isEmpty(retrieval)) {
					sql = "messageType =  ?  and file_type =  ? ";
					sqlArgs = new String[] { LYTMessage.Type.FILE.getName(), String.valueOf(fileType) };
				} else {
					// With no wildcard in the pattern, "file_type like ?" matches the file_type
					// text exactly, like the equality used in the FILE branch.
					sql = "messageType =  ?  and file_type like ?  and ( chatRetrieval like  ? or name like  ?  )";

					sqlArgs = new String[] { LYTMessage.Type.FILE.getName(), String.valueOf(fileType),
							"%" + retrieval + "%", "%" + retrieval + "%" };
				}
			} else if (fileType == LYTMessage.FileType.ALL.ordinal()) {
				if (TextUtils.isEmpty(retrieval)) {
					sql = "messageType =  ? ";
					sqlArgs = new String[] { LYTMessage.Type.FILE.getName() };
				} else {
					sql = "messageType =  ?  and ( chatRetrieval like ?  or name like ?  )";

					sqlArgs = new String[] { LYTMessage.Type.FILE.getName(), "%" + retrieval + "%",
							"%" + retrieval + "%" };
				}
			} else {
				if (TextUtils.isEmpty(retrieval)) {
					sql = "messageType =  ? ";
					sqlArgs = new String[] { LYTMessage.Type.FILE.getName() };
				} else {
					sql = "messageType =  ?  and ( chatRetrieval like ?  or name like ?  )";
					sqlArgs = new String[] { LYTMessage.Type.FILE.getName(), "%" + retrieval + "%",
							"%" + retrieval + "%" };
				}
			}
			Cursor cursor = db.query(conersationId, null, sql, sqlArgs, null, null, "chatIndex desc", null);
			if (cursor == null) {
				return list;
			}
			while (cursor.moveToNext()) {
				LYTMessage message = getCursor(cursor);
				list.add(message);
			}
		}
		return list;
	}

	/**
	 * Text-only search: chatRetrieval holds the text of TXT messages, matched as "%retrieval%" and
	 * returned newest first.
	 */
	public List<LYTMessage> retrievalMessage(String conersationId, String retrieval) {
		List<LYTMessage> list = new ArrayList<LYTMessage>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			if (!isTable(conersationId, db)) {
				return list;
			}
			String sql = "chatRetrieval like  ?  and messageType = ?";
			String[] sqlArgs = new String[] { "%" + retrieval + "%", LYTMessage.Type.TXT.getName() };
			Cursor cursor = db.query(conersationId, null, sql, sqlArgs, null, null, "chatIndex desc", null);
			while (cursor.moveToNext()) {
				LYTMessage message = getCursor(cursor);
				list.add(message);
			}
		}
		return list;
	}

	/**
	 * Returns the messages whose at_state equals the given value, newest chatIndex first.
	 */
	public List<LYTMessage> getATMessageByATState(String tableName,int atState) {
		List<LYTMessage> lytMessageList = new ArrayList<LYTMessage>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.query(tableName, null, "at_state=  ?", new String[] { String.valueOf(atState) }, null, null,
					"chatIndex desc", null);
			while (cursor.moveToNext()) {
				LYTMessage msg = getCursor(cursor);
				lytMessageList.add(msg);
			}
		}
		return lytMessageList;
	}

	/**
	 * Deletes every message marked isDestroy = 1. It returns true only when at least one was
	 * removed, and false for a missing table or a closed database.
	 */
	public synchronized boolean clearEphemeralityMessage(String conversationId) {
		if (!isTableExist(conversationId)) {
			return false;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (!db.isOpen()) {
			return false;
		}
		int count = db.delete(conversationId, "isDestroy= ?",
				new String[] { "1" });
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	// Deletes read secret messages whose reading duration has expired
	public int clearDeletableSecret(String conversationId) {
		if (!isTableExist(conversationId)) {
			return 0;
		}
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (!db.isOpen()) {
			return count;
		}
		long currentDate = System.currentTimeMillis();
		// Example: now = 100000 ms, read_time = 90000, read_duration = 10 s gives 100000 - 90000 =
		// 10000 >= 10 * 1000, so the row is deleted. Rows with read_time 0 have not started their
		// timer and are never deleted here.
		count = db.delete(conversationId,
				"isDestroy = ? and read_time > 0 and  ( ( ? -read_time )  >= ( read_duration*1000 ) )",
				new String[] { "1", String.valueOf(currentDate) });
		return count;
	}

	/**
	 * Returns the newest MULTI_VIDEO message, or null. Unlike getCursor it fills only the core
	 * fields and the video state. It also closes its cursor, and callers use only the video state.
	 */
	public LYTMessage getVideoMessage(String conversationId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		LYTMessage message = null;
		if(db.isOpen()) {
			Cursor cursor = db.query(conversationId, null,"messageType = ?",new String[]{LYTMessage.Type.MULTI_VIDEO.getName()},null, null,"chatIndex desc","0 , 1");
			while (cursor.moveToNext()){
				String type = cursor.getString(cursor.getColumnIndexOrThrow("messageType"));
				int chatType = cursor.getInt(cursor.getColumnIndexOrThrow("chatType"));
				int os = cursor.getInt(cursor.getColumnIndexOrThrow("os"));
				int isDestroy = cursor.getInt(cursor.getColumnIndexOrThrow("isDestroy"));
				int isRead = cursor.getInt(cursor.getColumnIndexOrThrow("isRead"));
				String msgId = cursor.getString(cursor.getColumnIndexOrThrow("msgId"));
				String conversationId0 = cursor.getString(cursor
						.getColumnIndexOrThrow("conversationId"));
				long msgTime = cursor.getLong(cursor.getColumnIndexOrThrow("msgTime"));
				String fromId = cursor.getString(cursor.getColumnIndexOrThrow("from_id"));
				String attr = cursor.getString(cursor.getColumnIndexOrThrow("attr"));
				String targetId = cursor.getString(cursor.getColumnIndexOrThrow("targetId"));
				byte[] bodyBlob = cursor.getBlob(cursor.getColumnIndexOrThrow("messageBody"));
				int videoState = cursor.getInt(cursor.getColumnIndexOrThrow("video_state"));
				LYTZMessage mLytzMessage = new LYTZMessage();
				if(videoState == 1){
					mLytzMessage.setVideoState(true);
				}else{
					mLytzMessage.setVideoState(false);
				}
				mLytzMessage.setChatType(chatType);
				mLytzMessage.setOs(os);
				mLytzMessage.setIsRead(isRead);
				mLytzMessage.setIsDestroy(isDestroy);
				mLytzMessage.setMsgId(msgId);
				mLytzMessage.setConversationId(conversationId0);
				mLytzMessage.setMsgTime(msgTime);
				mLytzMessage.setFromId(fromId);
				mLytzMessage.setAttr(attr);
				mLytzMessage.setTo(targetId);
				message = new LYTMessage(mLytzMessage);
				LYTZMessageBody body = LYTMessage.getMessage(bodyBlob, type);
				message.addBody(body);
			}
			cursor.close();
		}
		return message;
	}

	/**
	 * Reads every row of the share table with no ordering, decoding each row through getCursor.
	 */
	public List<LYTMessage> queryTransferMessage(String shareId) {
		List<LYTMessage> list = new ArrayList<LYTMessage>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.query(shareId, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				LYTMessage message = getCursor(cursor);
				list.add(message);
			}
		}
		return list;
	}

	/**
	 * Copies the share-table row with this msgId into the conversation table, with msgId bound as
	 * an argument. INSERT ... SELECT * requires both tables to have the same column order.
	 */
	public void transferMessage(String shareId, String conversationId, String msgId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			String sql = String.format("Insert into %s select * from  %s  WHERE  %s=?", conversationId, shareId,
					"msgId");
			db.execSQL(sql, new Object[] { msgId });
		}
	}

	/**
	 * Marks every unread row as read. After this, the isRead = '0' counts return 0 for this table.
	 */
	public void resetMessageCountById(String conversationId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("isRead", "1");
			db.update(conversationId, values, "isRead  = ? ", new String[]{
					"0"});
		}
	}

	/**
	 * The parameter named groupId is the target table. The row's session_id comes from
	 * conversationInfo's group id, and replace either inserts it or replaces the existing row.
	 */
	public synchronized void saveGroupToConversation(String groupId, LYTGroupInfo conversationInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("session_id", conversationInfo.getGroupId());
			db.replace(groupId, "session_id", values);
		}
	}

	/**
	 * Inserts one notice row for the message's target. A null body returns without inserting
	 * anything. A body that is not a LYTZNotificationBody still inserts a row holding only
	 * targetId. readState and hasAttach are always written; zero timestamps and empty strings are
	 * skipped.
	 */
	public void saveGroupNotice(String groupNotice, LYTMessage LYTMessage) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("targetId", LYTMessage.getTo());
			LYTZMessageBody body = LYTMessage.getLytObject().getLytzMessageBody();
			if(body == null) {
				return ;
			}
			if (body instanceof LYTZNotificationBody) {
				LYTZNotificationBody pushInfo = (LYTZNotificationBody) body;

				values.put("readState", pushInfo.getReadState());

				if (pushInfo.getUpdateTime() != 0) {
					values.put("updateTime", pushInfo.getUpdateTime());
				}
				if (pushInfo.getCreateTime() != 0) {
					values.put("createTime", pushInfo.getCreateTime());
				}

				if (!TextUtils.isEmpty(pushInfo.getTitle())) {
					values.put("title", pushInfo.getTitle());
				}

				if (!TextUtils.isEmpty(pushInfo.getUpdateBy())) {
					values.put("updateBy", pushInfo.getUpdateBy());
				}

				if (!TextUtils.isEmpty(pushInfo.getAttach())) {
					values.put("attach", pushInfo.getAttach());
				}
				if (!TextUtils.isEmpty(pushInfo.getContent())) {
					values.put("content", pushInfo.getContent());
				}
				if (!TextUtils.isEmpty(pushInfo.getCreateBy())) {
					values.put("createBy", pushInfo.getCreateBy());
				}
				if (!TextUtils.isEmpty(pushInfo.getNotificationId())) {
					values.put("notificationId", pushInfo.getNotificationId());
				}
				values.put("hasAttach", pushInfo.getHasAttach());
			}
			db.insert(groupNotice, null, values);
		}

	}

	/**
	 * Deletes the notice rows with this notificationId.
	 */
	public void deletaGropNotice(String groupNotice, String noticeId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(groupNotice, "notificationId= ?", new String[] { noticeId });
		}
	}

	/**
	 * Sets readState to 1 for the notice. getIsNotice counts only readState 0, so this clears the
	 * notice flag once no unread notices remain.
	 */
	public void updateReadStateGropNotice(String grouPNotice, String noticeId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("readState", 1);
			db.update(grouPNotice, values, "notificationId= ?", new String[] { noticeId });
		}

	}

	/**
	 * Sums unread messages across all conversations. It lists the session ids from relTable, drops
	 * those whose st + id table is missing, then adds each table's isRead = '0' count. Unlike
	 * queryLocalsession, group counts here are not filtered by isDestroy. It returns 0 when
	 * relTable is empty, when no tables remain, or when the database is closed.
	 */
	public long getAllConverstaionUnreadMeaagageCount(String relTable, String st) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<LYTConversationInfo> list = new ArrayList<LYTConversationInfo>();
		list.clear();
		if (db.isOpen()) {
			long count = 0;

			Cursor c = db.query(relTable, null, null, null, null, null, null, null);
			if (c != null && c.getCount() != 0) {
				while (c.moveToNext()) {
					String sessionId = c.getString(c.getColumnIndexOrThrow("session_id"));
					int chatType = c.getInt(c.getColumnIndexOrThrow("chat_type"));
					LYTConversationInfo lytConversationInfo = new LYTConversationInfo(sessionId);
					lytConversationInfo.setChatType(chatType);
					list.add(lytConversationInfo);
				}
				c.close();
				// Drop the conversations whose message table does not exist
				for (int i = 0; i < list.size(); i++) {
					String id = list.get(i).getId();
					String table = st + id;
					Cursor cursors = db.rawQuery(" SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?",
							new String[] { table });
					boolean result = true;
					while (cursors.moveToNext()) {
						result = cursors.getInt(0) != 0;
					}
					if (!result) {
						if (list.size() > 0) {
							// The same remove-and-step-back pattern as queryLocalsession keeps the
							// element that follows a removed one from being skipped.
							list.remove(i);
							i = i - 1;
						}
					}
				}
				if (list.size() == 0) {
					return 0;
				}
				for (LYTConversationInfo lytConverstaion : list) {
					String id = lytConverstaion.getId();
					String table = st + id;

					Cursor cursors = db.rawQuery("select count(*) as count from  " + table + "  where isRead='0'",
							null);
					while (cursors.moveToNext()) {
						count = count + cursors.getLong(cursors.getColumnIndex("count"));
					}
					cursors.close();
				}
			}
			return count;
		} else {
			return 0;
		}
	}

	/**
	 * Returns the highest chatIndex in the table, or 0 when the table is missing or empty. The
	 * value is read with getInt and then widened to long.
	 */
	public long getChatIndex(String conversationId) {
		if (!isTableExist(conversationId)) {
			return 0;
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long chatIndex = 0;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(" SELECT  chatIndex  FROM  " + conversationId
					+ "  ORDER BY  chatIndex  desc  limit 0,1", null);
			while (cursor.moveToNext()) {
				chatIndex = cursor.getInt(cursor.getColumnIndexOrThrow("chatIndex"));
			}
		}
		return chatIndex;

	}

	/**
	 * Returns the message with the highest chatIndex, or null when the table is missing or empty.
	 */
	public LYTMessage getLastMessage(String conversationId) {
		if (!isTableExist(conversationId)) {
			return null;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		LYTMessage message = null;
		if (db.isOpen()) {
			Cursor cursor = db.query(conversationId, null, null, null, null, null, "chatIndex desc ", "0,1");
			while (cursor.moveToNext()) {
				message = getCursor(cursor);
			}
		}
		return message;
	}

	/**
	 * Returns the row with this msgId, or null when there is none. If several rows matched, the
	 * last one read would win.
	 */
	public LYTMessage getMessageByMessageId(String conversationId, String msgId) {
		boolean tableExist = isTableExist(conversationId);
		if (!tableExist) {
			return null;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		LYTMessage message = null;
		if (db.isOpen()) {
			Cursor query = db.query(conversationId, null, "msgId =  ? ",
					new String[] { msgId }, null, null, null, null);
			while (query.moveToNext()) {
				message = getCursor(query);
			}
		}
		return message;
	}

	/**
	 * Returns the isSuccess flag for the message, or 0 when no row matches or the database is
	 * closed.
	 */
	public int getSuccess(String conversationId, String msgId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int isSuccess = 0;
		if (db.isOpen()) {
			Cursor cursor = db.query(conversationId, null, "msgId =  ? ", new String[] { msgId }, null, null, null,
					null);
			while (cursor.moveToNext()) {
				isSuccess = cursor.getInt(cursor.getColumnIndexOrThrow("isSuccess"));
			}
			cursor.close();
		}
		return isSuccess;
	}

	/**
	 * Updates only voice_state on the message with this msgId.
	 */
	public void updateVoiceReadState(String conversationId, String msgId, int voiceState) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("voice_state", voiceState);
			db.update(conversationId, values, "msgId =  ? ",
					new String[] { msgId });
		}
	}

	/**
	 * Inserts one row per member id. It stops and returns false if an insert yields row id 0;
	 * otherwise it returns true, also when the database is closed.
	 */
	public boolean saveGroupMembers(String tablename, List<String> memberId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			for (String i : memberId) {
				ContentValues values = new ContentValues();
				values.put("userId", i);
				long id = db.insert(tablename, null, values);
				if (id == 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The same conversation join as queryLocalsession, but without names, flags, messages or the
	 * message-table check.
	 */
	public List<LYTConversationInfo> getConverstaionList(String relTable, String st) {
		List<LYTConversationInfo> list = new ArrayList<LYTConversationInfo>();
		list.clear();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (!db.isOpen()){
			return list;
		}

		Cursor cursor = db.rawQuery("SELECT * FROM "
						+ makeLocalSession(relTable, "conversation_info" + st, "session_id", null), null);

		while (cursor.moveToNext()) {
			list.add(getLocalSessionInfo(cursor));
		}
		return list;
	}

	/**
	 * Counts the rows with isRead = '0' in one message table. It returns 0 when the table is
	 * missing or the database is closed.
	 */
	public long getMessageCountByConversationId(String conversationId) {
		SQLiteDatabase db  = dbHelper.getWritableDatabase();
		long messageCount = 0;
		if(db.isOpen()){
			if (!isTableExist(conversationId)) {
				return 0;
			}
			Cursor cursor = db.rawQuery("select count(*) as count from  " + conversationId + "  where isRead='0'",
					null);
			while (cursor.moveToNext()) {
				messageCount = cursor.getLong(cursor.getColumnIndex("count"));
			}
			cursor.close();
		}
		return messageCount;
	}

	/**
	 * Returns the message with the highest chatIndex, or null when the table is empty. There is no
	 * table-existence check first.
	 */
	public LYTMessage getLYTMessageMaxIndexById(String tableName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		LYTMessage message = null;
		if(db.isOpen()){
			Cursor cursor = db.query(tableName,null,null,null,null,null,"chatIndex desc","0,1");

			while (cursor.moveToNext()){
				message = getCursor(cursor);
			}
		}
		return message;
	}

	/**
	 * Serializes obj with Java object serialization, so obj and everything it references must be
	 * Serializable. On any failure it prints the error and returns null, which callers store as a
	 * null blob.
	 */
	public byte[] ObjectToByte(Object obj) {
		byte[] bytes = null;
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			oo.writeObject(obj);
			bytes = bo.toByteArray();
			bo.close();
			oo.close();
		} catch (Exception e) {
			System.out.println("translation" + e.getMessage());
			e.printStackTrace();
		}
		return (bytes);
	}

	/**
	 * Reverses ObjectToByte. Null or malformed bytes are logged and give null, and callers cast
	 * the result to List<String> without checking.
	 */
	public static Object byteToObject(byte[] bytes) {
		Object obj = null;
		try {
			ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
			ObjectInputStream oi = new ObjectInputStream(bi);
			obj = oi.readObject();
			bi.close();
			oi.close();
		} catch (Exception e) {
			Log.e("byteToObject", "translation" + e.getMessage());
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Sets the receipt state and moves the message to the current highest chatIndex. Example: if
	 * the newest row has chatIndex 57, this message's chatIndex becomes 57 as well, so it sorts
	 * among the newest. An empty table gives chatIndex 0.
	 */
	public void onUpdateErroeMessageByReceipe(String conversationId, String receipeMessageId, int msgReceiveState) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			long chatIndex = 0;
			Cursor cursor = db.query(conversationId,null,null,null,null,null,"chatIndex desc","0,1");
			while (cursor.moveToNext()){
				chatIndex = cursor.getLong(cursor.getColumnIndexOrThrow("chatIndex"));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("state",msgReceiveState);
			values.put("chatIndex",chatIndex);
			db.update(conversationId,values,"msgId = ?" , new String[]
					{receipeMessageId});
		}
	}

	/**
	 * Applies a server receipt: send state, server time, server chatIndex and success flag. It
	 * returns without writing when the table is missing.
	 */
	public void onUpdateMessageByReceipe(String conversationId, String receipeMessageId, long index, long time,int state, int isSuccess) {
		if (!isTableExist(conversationId)){
			return ;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			ContentValues values = new ContentValues();
			values.put("state",state);
			values.put("msgTime",time);
			values.put("chatIndex",index);
			values.put("isSuccess",isSuccess);
			db.update(conversationId,values,"msgId = ?" , new String[]
					{receipeMessageId});
		}
	}

	/**
	 * Loads the message and stores localPath on its body when the body is a file or voice body. It
	 * then re-serializes the whole body into messageBody. Other body types are written back
	 * unchanged, and a missing message returns without writing.
	 */
	public void saveFileLocalPath(String conversationId, String msgId, String localPath) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			LYTMessage messages = null;
			Cursor cursor = db.query(conversationId,null, "msgId=  ?",
					new String[]{msgId}, null, null, null, null);
			while (cursor.moveToNext()) {
				messages = getCursor(cursor);
			}
			if(messages == null) {
				return;
			}
			LYTZMessageBody body = messages.getLytObject().getLytzMessageBody();
			if(body instanceof LYTZFileMessageBody) {
				((LYTZFileMessageBody)body).setLocalUrl(localPath);
			}else if (body instanceof LYTZVoiceMessageBody){
				((LYTZVoiceMessageBody)body).setLocalUrl(localPath);
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("messageBody",ObjectToByte(body));
			db.update(conversationId,values,"msgId=  ?",new String[] {msgId});
		}
	}

	/**
	 * Inserts or updates the conversation's read_model. queryLocalsession later uses this value as
	 * the isDestroy filter for group unread counts.
	 */
	public void setGroupEphemerality(String repleTable, String groupId,int condition,String groupName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("read_model", condition);
			values.put("session_id",groupId);
			if(isConversation(repleTable,groupId)) {
				db.update(repleTable,values, "session_id= ?",new String[]{groupId});
			}else{
				db.replace(repleTable,null,values);
			}
		}
	}

	/**
	 * Returns read_model for the session, or 0 when no row matches.
	 */
	public int getGroupReadModel(String groupNmae, String groupId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int readModel = 0;
		if(db.isOpen()){
			Cursor cursor = db.query(groupNmae,null,"session_id= ?",new String[]{groupId}, null, null, null, null);
			while (cursor.moveToNext()) {
				readModel = cursor.getInt(cursor.getColumnIndexOrThrow("read_model"));
			}
		}
		return readModel;
	}

	/**
	 * Replaces only the serialized body of the message, keyed by its message id.
	 */
	public void updateFileMessageByMessageId(String conversationId, LYTMessage message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			ContentValues values = new ContentValues();
			values.put("messageBody",ObjectToByte(message.getLytObject().getLytzMessageBody()));
			db.update(conversationId,values,"msgId= ?",new String[]{message.getMessageId()});
		}
	}

	/**
	 * Marks as read every message at or before this message's chatIndex. Example: chatIndex 30
	 * sets isRead to "1" on rows 1 through 30. It returns true only when at least one row changed.
	 */
	public boolean updateSyLYTMessage(String conversationId, LYTMessage message) {
		if(!isTableExist(conversationId)){
			return false;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			ContentValues values = new ContentValues();
			values.put("isRead","1");
			int i = db.update(conversationId,values,"chatIndex<= ?",new String[]{
					"" + message.getChatIndex()});
			if(i > 0){
				return true;
			}
		}
		return false;
	}

	// Checks sqlite_master for the table, counting a missing result row as existing
	private boolean isTable(String table, SQLiteDatabase db) {
		Cursor cursor = db.rawQuery(" SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { table });
		boolean result = true;
		while (cursor.moveToNext()) {
			result = cursor.getInt(0) != 0;
		}
		cursor.close();
		return result;
	}

	/**
	 * Same sqlite_master check as isTable, but it fetches the database itself. It also returns
	 * true when the database is not open, so callers go on to their own isOpen checks.
	 */
	public boolean isTableExist(String table) {
		String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(sql, new String[] { table });
			boolean result = true;
			while (cursor.moveToNext()) {
				result = cursor.getInt(0) != 0;
			}
			cursor.close();
			return result;
		}
		return true;
	}

	public long getMessageUnreadCount(String conversationId, String messtable) {
		SQLiteDatabase db  = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			db.query(conversationId,null,"session_id= ?",new
					String[]{messtable} , null, null, null, null);
		}
		return 0;
	}

	/**
	 * Returns the first matching group with its deserialized manager list, or null when there is
	 * no match or the database is closed.
	 */
	public LYTGroupInfo getSimpleGroupInfo(String groupTable, String groupId) {
		SQLiteDatabase db  = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.query(groupTable,null,"groupId= ?",new String[] {groupId}
					,null,null,null,null);
			if (cursor.moveToNext()){
				String groupId0 = cursor.getString(cursor.getColumnIndexOrThrow("groupId"));
				String groupNmae = cursor.getString(cursor.getColumnIndexOrThrow("groupName"));
				int memberCount = cursor.getInt(cursor.getColumnIndexOrThrow("memberCount"));
				String netPic = cursor.getString(cursor.getColumnIndexOrThrow("remote_pic"));
				String groupIcon = cursor.getString(cursor.getColumnIndexOrThrow("local_pic"));
				cursor.getInt(cursor.getColumnIndexOrThrow("receive_type"));

				String groupOwer =  cursor.getString(cursor.getColumnIndexOrThrow("groupOwnerId"));
				byte[] managerBody = cursor.getBlob(cursor.getColumnIndexOrThrow("manager_ids"));
				List<String> managerIds = (List<String>)byteToObject(managerBody);
				LYTGroupInfo groupInfo =  new LYTGroupInfo(groupId0, groupNmae, netPic, groupIcon, memberCount,groupOwer);
				groupInfo.setManagerIds(managerIds);
				groupInfo.setGroupOwnerId(groupOwer);
				return groupInfo;
			}
		}
		return null;
	}

	/**
	 * This overload changes only the send state of the message.
	 */
	public void onUpdateMessageByReceipe(String tableName, String msgId, int state) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("state",state);
			db.update(tableName,values,"msgId = ?" , new String[]
					{msgId});
		}
	}

	/**
	 * Sets at_state on one message. getIsAt counts only AT messages whose at_state is 0.
	 */
	public void updateAtState(String conversationId, String msgId, int atState) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues atStateValues = new ContentValues();
			atStateValues.put("at_state", atState);
			db.update(conversationId, atStateValues, "msgId =  ? ",
					new String[] { msgId });
		}
	}

	/**
	 * Updates every row with this video_id. Only MULTI_VIDEO bodies with call type 2 were saved
	 * with a video_id.
	 */
	public void updateVideoStateByVideoId(String conversationId, String callId, int videoState) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("video_state", videoState);
			db.update(conversationId, values, "video_id =  ? ",
					new String[] { String.valueOf(callId) });
		}
	}

	/**
	 * Starts a secret message's countdown by storing when it was read and how many seconds it
	 * lasts. clearDeletableSecret later deletes the row once read_duration * 1000 ms have passed.
	 */
	public void updateReadMessageSecretTimer(String conversationId, String msgId, long readTime,int durationTime) {
		if (!isTableExist(conversationId)){
			return ;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("read_time", readTime);
			values.put("read_duration", durationTime);
			db.update(conversationId, values, "msgId=  ?",
					new String[] { msgId });
		}
	}

	/**
	 * Deletes ephemeral messages strictly older than chatIndex; the row at chatIndex itself is
	 * kept.
	 */
	public void deleEphemeralityMessageByChatIndex(String conversationId, long chatIndex) {
		if (!isTableExist(conversationId)) {
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(conversationId, "chatIndex < ? and isDestroy  = ? ",
					new String[] { String.valueOf(chatIndex), "1" });
		}
	}

	/**
	 * Sets the disturb setting for one conversation.
	 */
	public void updateConverstaionDisturb(String conversationTable, String conversationId, int disturb) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("disturb", disturb);
			db.update(conversationTable, values, "session_id =  ? ",
					new String[] { conversationId });
		}
	}

	/**
	 * Stores order in istop, which getLocalSessionInfo reads back as the conversation's top
	 * setting.
	 */
	public void updateConverstaionOrder(String conversationTable, String conversationId, int order) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("istop",order);
			db.update(conversationTable,values,"session_id =  ? " , new String[]
					{conversationId});
		}
	}

	/**
	 * Same query as getChatIndex but without the table-existence check.
	 */
	public int getLastMesaageIndex(String conversationId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int chatIndex = 0;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(" SELECT  chatIndex  FROM  " + conversationId
					+ "  ORDER BY  chatIndex  desc  limit 0,1", null);
			while (cursor.moveToNext()) {
				chatIndex = cursor.getInt(cursor.getColumnIndexOrThrow("chatIndex"));
			}
		}
		return chatIndex;
	}

	/**
	 * The parameter named userId is used as the group id, and userName is stored as the new
	 * groupOwnerId. If the group already has a non-empty manager list, userName is moved to the
	 * end without duplication: ["a","b"] with "a" becomes ["b","a"]. When the list is missing or
	 * empty, manager_ids is left unchanged.
	 */
	public void updateGroupOwner(String tableName, String userId, String userName) {
		synchronized (this) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				List<String> listManagerIds = null;
				Cursor query = db.query(tableName, new String[]{"manager_ids"}, "groupId= ?" ,new String[] { userId }, null, null, null);
				while (query.moveToNext()) {
					byte[] managerIdsByte= query.getBlob(query.getColumnIndexOrThrow("manager_ids"));
					if (managerIdsByte != null && managerIdsByte.length > 0) {
						listManagerIds = (List<String>)byteToObject(managerIdsByte);
					}
				}

				if (listManagerIds != null && listManagerIds.size() > 0) {
					if (listManagerIds.contains(userName)) {
						listManagerIds.remove(userName);
					}
					listManagerIds.add(userName);
				}
				query.close();
				ContentValues values = new ContentValues();
				values.put("groupOwnerId", userName);

				if (listManagerIds != null && listManagerIds.size() > 0) {
					values.put("manager_ids", ObjectToByte(listManagerIds));
				}
				db.update(tableName, values, "groupId= ?", new String[] { userId });
			}
		}
	}
}
