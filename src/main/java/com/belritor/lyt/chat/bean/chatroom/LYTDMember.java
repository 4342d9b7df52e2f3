/*
 * Its entries use LYTChatMember, so each id to remove is a long, stored alongside a user name.
 */
package com.belritor.lyt.chat.bean.chatroom;

import com.belritor.lyt.chat.bean.LYTBaseBean;
import java.util.List;

/**
 * 删除聊天室成员的请求
 */
public class LYTDMember extends LYTBaseBean {
    private String roomId;
    /**
     * Null until set; the getter hands back this same list.
     */
    private List<LYTChatMember> members;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public List<LYTChatMember> getMembers() {
        return members;
    }

    public void setMembers(List<LYTChatMember> members) {
        this.members = members;
    }
}
