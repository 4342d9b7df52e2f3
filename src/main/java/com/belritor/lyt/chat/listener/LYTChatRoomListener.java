/*
 * Callback contract for chat rooms being added or deleted and for members being added or removed.
 * Member events carry the room id with the list of changed members.
 */
package com.belritor.lyt.chat.listener;

import com.belritor.lyt.chat.bean.chatroom.LYTCChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTChatMember;

import java.util.List;

/**
 * 聊天室变化监听，回调都在主线程
 */
public interface LYTChatRoomListener {

    void onAddChatRoom(LYTCChatRoom lytcChatRoom);

    void onDeleteChatRoom(LYTCChatRoom lytcChatRoom);

    void onAddMembersToChatRoom(String roomId, List<LYTChatMember> members);

    void onDeleteMemberChatRoom(String roomId, List<LYTChatMember> members);
}
