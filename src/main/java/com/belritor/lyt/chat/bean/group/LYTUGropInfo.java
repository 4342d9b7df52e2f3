/*
 * Holds just the ID, name and picture of a group, a subset of the fields in LYTGroupInfo. It has
 * only the default constructor, so every field is null until its setter runs.
 */
package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;

public class LYTUGropInfo extends LYTBaseBean {
    private String groupId;
    private String groupName;
    private String groupPicture;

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
}
