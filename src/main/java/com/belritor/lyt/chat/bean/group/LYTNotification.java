/*
 * Carries only the ID of the group notice to delete, which is null until set.
 */
package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;

/**
 * 删除群公告
 */
public class LYTNotification extends LYTBaseBean {
    private String notificationId;

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }
}
