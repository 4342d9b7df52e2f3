/*
 * Room id and ope string: the same two values that DataStoreRepository.getSimpleRoomInfo passes as
 * query parameters.
 */
package com.belritor.lyt.chat.bean.chatroom;

import com.belritor.lyt.chat.bean.LYTBaseBean;

public class LYTQChatRoomInfo extends LYTBaseBean {
    private String roomId;
    private String ope;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getOpe() {
        return ope;
    }

    public void setOpe(String ope) {
        this.ope = ope;
    }
}
