/*
 * Holds a group's profile: IDs, name, remote and local picture, member count, timestamps and
 * manager list. Callers either use the empty constructor with setters, or the six-argument
 * constructor for the display fields.
 */
package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;
import java.util.List;

/**
 * 群信息
 */
public class LYTGroupInfo extends LYTBaseBean {
    private String groupId;
    private String groupName;
    private String groupOwnerId;
    private String groupPicture;
    private String groupLocalPicture;
    /**
     * memberCount is a stored number, not derived from any member list here, and it stays 0 unless
     * set.
     */
    private int memberCount;
    /**
     * createTime and updateTime are longs that default to 0, and the six-argument constructor sets
     * neither.
     */
    private long createTime;
    private long updateTime;
    private String createUserId;
    /**
     * getManagerIds returns this same list object, so changes a caller makes to it show up here.
     * It is null until set.
     */
    private List<String> managerIds;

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

    public String getGroupOwnerId() {
        return groupOwnerId;
    }

    public void setGroupOwnerId(String groupOwnerId) {
        this.groupOwnerId = groupOwnerId;
    }

    public String getGroupPicture() {
        return groupPicture;
    }

    public void setGroupPicture(String groupPicture) {
        this.groupPicture = groupPicture;
    }

    public String getGroupLocalPicture() {
        return groupLocalPicture;
    }

    public void setGroupLocalPicture(String groupLocalPicture) {
        this.groupLocalPicture = groupLocalPicture;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public List<String> getManagerIds() {
        return managerIds;
    }

    public void setManagerIds(List<String> managerIds) {
        this.managerIds = managerIds;
    }

    public LYTGroupInfo() {
    }

    /**
     * Sets only the ID, name, both pictures, member count and owner, so createTime, updateTime,
     * createUserId and managerIds keep their defaults of 0 or null. groupOwnerId comes last in
     * this parameter list, although it is the third field.
     */
    public LYTGroupInfo(String groupId, String groupName, String groupPicture, String groupLocalPicture, int memberCount, String groupOwnerId) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupPicture = groupPicture;
        this.groupLocalPicture = groupLocalPicture;
        this.memberCount = memberCount;
        this.groupOwnerId = groupOwnerId;
    }
}
