/*
 * Carries a notice ID and the read state to set on that notice.
 */
package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;

/**
 * 修改群公告状态
 */
public class LYTMNotifications extends LYTBaseBean {
    private String notificationId;
    /**
     * readState is a plain int defaulting to 0, and nothing here checks which values are allowed.
     */
    private int readState;

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }
}
