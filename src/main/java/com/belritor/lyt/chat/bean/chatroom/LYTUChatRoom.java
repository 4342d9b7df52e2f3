/*
 * Room id plus the new room name, both strings; extending LYTBaseBean lets
 * DataStoreRepository.updateRoom send it as a JSON body.
 */
package com.belritor.lyt.chat.bean.chatroom;

import com.belritor.lyt.chat.bean.LYTBaseBean;

/**
 * 修改聊天室名称
 */
public class LYTUChatRoom extends LYTBaseBean {
    private String roomId;
    private String roomName;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
