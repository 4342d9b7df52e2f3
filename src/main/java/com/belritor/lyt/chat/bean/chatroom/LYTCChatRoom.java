/*
 * Two strings, a room id and a room name; as an LYTBaseBean it can be sent through
 * DataStoreRepository.createRoom as a JSON body.
 */
package com.belritor.lyt.chat.bean.chatroom;

import com.belritor.lyt.chat.bean.LYTBaseBean;

/**
 * 创建聊天室的请求，也是创建/解散/变更通知的内容
 */
public class LYTCChatRoom extends LYTBaseBean {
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
