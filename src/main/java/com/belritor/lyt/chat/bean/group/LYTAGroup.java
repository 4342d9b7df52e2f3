package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;

/**
 * 群成员加入或移出通知
 */
public class LYTAGroup extends LYTBaseBean {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
