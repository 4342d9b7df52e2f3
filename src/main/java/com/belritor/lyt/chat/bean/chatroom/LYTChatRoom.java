/*
 * Summary of one chat room: id and name as strings, plus receiveType and chatType as int codes.
 */
package com.belritor.lyt.chat.bean.chatroom;

import com.belritor.lyt.chat.bean.LYTBaseBean;

public class LYTChatRoom extends LYTBaseBean {
    private String roomId;
    private String roomName;
    /**
     * Both int codes default to 0 when the JSON leaves them out, and neither setter checks the
     * value it is given.
     */
    private int receiveType;
    private int chatType;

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

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }
}
