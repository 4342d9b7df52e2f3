/*
 * Holds a group notice's fields. It has no setters and no constructor of its own, so its fields
 * get values only through JSON parsing, as LYTMessage.getMessage does for types 2581 to 2583;
 * built any other way, they stay 0 or null.
 */
package com.belritor.lyt.chat.bean.msg;

/**
 * 群公告（2581 至 2583）的内容
 */
public class LYTZNotificationBody extends LYTZMessageBody {
    private int readState;
    private long updateTime;
    private long createTime;
    private String title;
    private String updateBy;
    private String attach;
    private String content;
    private String createBy;
    private String notificationId;
    /**
     * hasAttach is an int flag next to the attach string, and nothing here ties the two together.
     */
    private int hasAttach;

    public int getReadState() {
        return readState;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getAttach() {
        return attach;
    }

    public String getContent() {
        return content;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public int getHasAttach() {
        return hasAttach;
    }
}
