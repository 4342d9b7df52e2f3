/*
 * Carries a group ID and that group's message-receiving setting. state is a free string and is not
 * checked or limited to known values here.
 */
package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;

/**
 * 群设置：消息接收方式
 */
public class LYTSGroup extends LYTBaseBean {
    private String groupId;
    private String state;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
