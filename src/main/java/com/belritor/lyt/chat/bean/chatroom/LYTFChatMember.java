/*
 * A user id and a room id, both strings: the same pair that
 * DataStoreRepository.getMemberInfoToRoom takes as query parameters.
 */
package com.belritor.lyt.chat.bean.chatroom;

import com.belritor.lyt.chat.bean.LYTBaseBean;

public class LYTFChatMember extends LYTBaseBean {
    private String userId;
    private String roomId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
