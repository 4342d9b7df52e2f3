/*
 * Display record for one conversation: its id, name, two icon strings, a chat type code and a
 * member count.
 */
package com.belritor.lyt.chat.bean;

public class LYTConversation {
    private String id;
    private String name;
    private String netIcon;
    private String icon;
    private int chatType;
    /**
     * Not set by the constructor, so it stays 0 until setMemberCount is called.
     */
    private int memberCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNetIcon() {
        return netIcon;
    }

    public void setNetIcon(String netIcon) {
        this.netIcon = netIcon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * Does not extend LYTBaseBean, so it cannot be passed to DataStoreRepository as a request
     * body; chatType is stored as given, with no check of its value.
     */
    public LYTConversation(String id, String name, String netIcon, String icon, int chatType) {
        this.id = id;
        this.name = name;
        this.netIcon = netIcon;
        this.icon = icon;
        this.chatType = chatType;
    }
}
