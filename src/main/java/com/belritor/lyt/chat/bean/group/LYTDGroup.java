/*
 * Carries only a group id string; it extends LYTBaseBean like the other group beans.
 */
package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;

/**
 * 群解散通知
 */
public class LYTDGroup extends LYTBaseBean {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
