/*
 * Request bean that carries a notification for one user: a message type, the user id, a free-form
 * attr string and a data version. Every field is a String with a plain getter and setter, and
 * nothing is checked or defaulted here.
 */
package com.belritor.lyt.chat.bean.user;

import com.belritor.lyt.chat.bean.LYTBaseBean;

public class LYTUserNotification extends LYTBaseBean {
    private String messageType;
    private String userId;
    private String attr;
    private String dataVersion;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }
}
