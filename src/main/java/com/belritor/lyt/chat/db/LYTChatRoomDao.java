/*
 * Thin DAO that turns a per-user suffix into chat-room table names and forwards each call to the
 * LYTDBManager singleton. Each name is a fixed prefix joined to sqlName with no separator. For
 * example, sqlName "u1" gives chat_roomu1, chat_room_infou1 and chat_room_memberu1. The tables
 * themselves are created in LYTConversationDao.createTable, so that method must have run for the
 * same sqlName.
 */
package com.belritor.lyt.chat.db;

import com.belritor.lyt.chat.bean.chatroom.LYTCChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTChatMember;
import com.belritor.lyt.chat.bean.chatroom.LYTChatRoom;

import java.util.List;

/**
 * 聊天室：chat_room 为所在聊天室，chat_room_info 为名称等信息，chat_room_member 为成员，均加 getSqlName()
 */
public class LYTChatRoomDao {
    /**
     * These prefixes are package-visible because LYTConversationDao.createTable builds the tables
     * with exactly the same names. A rename has to match in both places.
     */
    static final String REL = "chat_room";
    static final String INFO = "chat_room_info";
    static final String MEMBER = "chat_room_member";

    private LYTDBManager db() {
        return LYTDBManager.getInstance();
    }

    public void addMembersToChatRoom(String sqlName, String roomId, List<LYTChatMember> members) {
        db().addMembersToChatRoom(MEMBER + sqlName, roomId, members);
    }

    public void deleteMemberToChatRoom(String sqlName, String roomId, List<LYTChatMember> members) {
        db().deleteMemberToChatRoom(MEMBER + sqlName, roomId, members);
    }

    /**
     * Deletes the room from the membership table and then from the info table. Member rows in the
     * MEMBER table are not touched by this call.
     */
    public void deleteChatRoomByRoomId(String sqlName, String roomId) {
        db().deleteChatRoomByRoomId(REL + sqlName, roomId);
        db().deleteChatRoomByRoomId(INFO + sqlName, roomId);
    }

    /**
     * Passes both the membership and info table names, so LYTDBManager can combine rooms with
     * their names.
     */
    public List<LYTChatRoom> localChatRoomList(String sqlName) {
        return db().localChatRoomList(REL + sqlName, INFO + sqlName);
    }

    /**
     * The two savaChatRoom overloads write the same membership table and differ only in the room
     * type they accept.
     */
    public void savaChatRoom(String sqlName, LYTCChatRoom lytcChatRoom) {
        db().savaChatRoom(REL + sqlName, lytcChatRoom);
    }

    public void savaChatRoom(String sqlName, LYTChatRoom chatRoom) {
        db().savaChatRoom(REL + sqlName, chatRoom);
    }

    /**
     * Only the info table is written. The room will not be listed until savaChatRoom also records
     * it.
     */
    public void savaChatRoomInfo(String sqlName, LYTChatRoom chatRoom) {
        db().savaChatRoomInfo(INFO + sqlName, chatRoom);
    }
}
