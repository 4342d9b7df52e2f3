/*
 * A group id and a list of user id strings; unlike the room member beans, it carries ids only,
 * with no names.
 */
package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;

import java.util.List;

/**
 * 群成员加入或移出通知：群 id 与加入或移出的成员 id
 */
public class LYTAGroup extends LYTBaseBean {
    private String groupId;
    /**
     * Null if absent; the getter returns this same list.
     */
    private List<String> userIds;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}
