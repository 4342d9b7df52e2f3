/*
 * Group creation data: the member id list plus two image strings, localIocn and groupPicture.
 */
package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;
import java.util.List;

/**
 * 创建群：成员 id 与本地群头像
 */
public class LYTCGroup extends LYTBaseBean {
    private List<String> userIds;
    private String localIocn;
    /**
     * Set separately from localIocn; nothing here derives one from the other, and either stays
     * null until set.
     */
    private String groupPicture;

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public String getLocalIocn() {
        return localIocn;
    }

    public void setLocalIocn(String localIocn) {
        this.localIocn = localIocn;
    }

    public String getGroupPicture() {
        return groupPicture;
    }

    public void setGroupPicture(String groupPicture) {
        this.groupPicture = groupPicture;
    }
}
