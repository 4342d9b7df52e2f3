/*
 * Announcement payload: group id, title, text content, a list of LYTNotificationAttach objects and
 * a separate attach string.
 */
package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;
import java.util.List;

/**
 * 发布群公告，附件先上传
 */
public class LYTANotifications extends LYTBaseBean {
    private String groupId;
    private String title;
    private String content;
    /**
     * The typed list and the attach string are independent fields: setting one never updates the
     * other, so a caller that needs both must fill each itself.
     */
    private List<LYTNotificationAttach> lytNotificationAttaches;
    private String attach;

    /**
     * Both attachment getters return the stored references, not copies.
     */
    public List<LYTNotificationAttach> getLytNotificationAttaches() {
        return lytNotificationAttaches;
    }

    public void setLytNotificationAttaches(List<LYTNotificationAttach> lytNotificationAttaches) {
        this.lytNotificationAttaches = lytNotificationAttaches;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
