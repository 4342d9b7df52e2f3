/*
 * Room id and user id, both strings; as an LYTBaseBean it can be passed to
 * DataStoreRepository.joinChatRoom.
 */
package com.belritor.lyt.chat.bean.chatroom;

import com.belritor.lyt.chat.bean.LYTBaseBean;

/**
 * 申请加入聊天室，也是 2401 通知的内容
 */
public class LYTJoinChatRoom extends LYTBaseBean {
    private String roomId;
    private String userId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
