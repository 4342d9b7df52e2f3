/*
 * Carries a group ID and the ID of its new owner. Per the class comment, the same shape also
 * serves as the group expiry notice.
 */
package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;

/**
 * 转让群主，也是群逾期通知的内容
 */
public class LYTOGroup extends LYTBaseBean {
    private String groupId;
    private String newOwnerId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNewOwnerId() {
        return newOwnerId;
    }

    public void setNewOwnerId(String newOwnerId) {
        this.newOwnerId = newOwnerId;
    }
}
