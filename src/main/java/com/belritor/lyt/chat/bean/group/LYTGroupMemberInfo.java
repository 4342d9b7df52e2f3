/*
 * Describes one group member: user ID, name, number, picture, position and role level. The single
 * constructor fills them all, and setters can change them afterwards.
 */
package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;

public class LYTGroupMemberInfo extends LYTBaseBean {
    private String userId;
    private String userName;
    private String userNum;
    private String picture;
    private String position;
    /**
     * roleLevel is a plain int, and nothing here limits its range or ties it to named levels.
     */
    private int roleLevel;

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

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * This is the only constructor and it takes all six values, so code here can't build an empty
     * member and fill it later. The order is userId, userName, userNum, picture, position,
     * roleLevel.
     */
    public LYTGroupMemberInfo(String userId, String userName, String userNum, String picture, String position, int roleLevel) {
        this.userId = userId;
        this.userName = userName;
        this.userNum = userNum;
        this.picture = picture;
        this.position = position;
        this.roleLevel = roleLevel;
    }
}
