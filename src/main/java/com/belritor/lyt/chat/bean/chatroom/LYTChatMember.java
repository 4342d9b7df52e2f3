/*
 * One room member: a user name, and a user id held as a long, unlike the String user ids in
 * LYTFChatMember and LYTUMember.
 */
package com.belritor.lyt.chat.bean.chatroom;

import com.belritor.lyt.chat.bean.LYTBaseBean;

public class LYTChatMember extends LYTBaseBean {
    private String userName;
    private long userId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
