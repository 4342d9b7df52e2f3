/*
 * Describes a change to a group: a new name and picture, plus the users added and the users
 * removed, each given as an ID list and a name list.
 */
package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;
import java.util.List;

/**
 * 修改群：群名、群头像，以及加入或移出的成员
 */
public class LYTUGroup extends LYTBaseBean {
    private String groupId;
    private String groupName;
    private String groupPicture;
    /**
     * userIds and userNames are separate lists, and nothing here keeps them the same length or
     * order, so a reader that pairs them by index relies on the sender.
     */
    private List<String> userIds;
    private List<String> userNames;
    /**
     * deleteUserIds and delUserNames are the removed-member counterparts of the two lists above
     * and have the same lack of checks. All four lists are null until set.
     */
    private List<String> deleteUserIds;
    private List<String> delUserNames;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupPicture() {
        return groupPicture;
    }

    public void setGroupPicture(String groupPicture) {
        this.groupPicture = groupPicture;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public List<String> getUserNames() {
        return userNames;
    }

    public void setUserNames(List<String> userNames) {
        this.userNames = userNames;
    }

    public List<String> getDeleteUserIds() {
        return deleteUserIds;
    }

    public void setDeleteUserIds(List<String> deleteUserIds) {
        this.deleteUserIds = deleteUserIds;
    }

    public List<String> getDelUserNames() {
        return delUserNames;
    }

    public void setDelUserNames(List<String> delUserNames) {
        this.delUserNames = delUserNames;
    }
}
