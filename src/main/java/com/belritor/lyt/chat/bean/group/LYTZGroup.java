/*
 * Carries only the ID of the group being dissolved, which is null until setGroupId is called.
 */
package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;

/**
 * 解散群
 */
public class LYTZGroup extends LYTBaseBean {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
