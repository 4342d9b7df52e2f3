/*
 * Request bean that pairs a user id with an int receive type. No range is checked here, so the
 * caller's value is passed through unchanged.
 */
package com.belritor.lyt.chat.bean.user;

import com.belritor.lyt.chat.bean.LYTBaseBean;

public class LYTUserReceive extends LYTBaseBean {
    private String userId;
    private int receiveType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }
}
