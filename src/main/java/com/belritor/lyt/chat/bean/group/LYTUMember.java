/*
 * Carries a change to one member within one group: the group ID, the member's user ID and the new
 * user name. All three are plain strings that stay null until set.
 */
package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;

/**
 * 群成员信息变更
 */
public class LYTUMember extends LYTBaseBean {
    private String groupId;
    private String userId;
    private String userName;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
