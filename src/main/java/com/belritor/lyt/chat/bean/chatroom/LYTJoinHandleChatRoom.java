/*
 * Holds a room id, a user id and a user name, all strings; it extends LYTBaseBean, so
 * joinHandleChatRoom can send it as a JSON body.
 */
package com.belritor.lyt.chat.bean.chatroom;

import com.belritor.lyt.chat.bean.LYTBaseBean;

/**
 * 处理加入聊天室的申请，也是 2402 通知的内容
 */
public class LYTJoinHandleChatRoom extends LYTBaseBean {
    private String roomId;
    private String userId;
    private String userName;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
