/*
 * Pairs a notice's attach string with a list of LYTNotificationAttach entries. The getter returns
 * the stored list itself, and nothing here keeps the string and the list in step.
 */
package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;
import java.util.List;

public class LYTNotificationInfo extends LYTBaseBean {
    private String attach;
    private List<LYTNotificationAttach> notificationAttach;

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public List<LYTNotificationAttach> getNotificationAttach() {
        return notificationAttach;
    }

    public void setNotificationAttach(List<LYTNotificationAttach> notificationAttach) {
        this.notificationAttach = notificationAttach;
    }
}
