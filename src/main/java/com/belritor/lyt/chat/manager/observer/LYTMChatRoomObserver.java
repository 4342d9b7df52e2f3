/*
 * Receives chat room membership and dissolution events, each passed as the generic LYTMBaseBean
 * rather than a chat-room-specific type.
 */
package com.belritor.lyt.chat.manager.observer;

import com.belritor.lyt.chat.bean.LYTMBaseBean;

/**
 * 聊天室的 MQTT 事件
 */
public interface LYTMChatRoomObserver extends LYTObserver {

    void addMemberToChatRoom(LYTMBaseBean baseInfo);

    void deleteMemberToChatRoom(LYTMBaseBean baseInfo);

    void dissolutionChatRoom(LYTMBaseBean baseInfo);
}
